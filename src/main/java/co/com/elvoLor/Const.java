/*
 * App-wide constants: preference and file names, weekday names, user type and selection codes,
 * service action codes and activity result codes. The static block picks an environment and fills
 * the title and server URLs from it. Every other value is a fixed literal.
 */
package co.com.elvoLor;

public class Const {

	// Seleccion de Ambiente
	private static final int APLICACION = 1;
	/**
	 * PRUEBAS and PRODUCCION are the values that APLICACION is compared against in the static
	 * block.
	 */
	private static final int PRUEBAS = 1;
	private static final int PRODUCCION = 2;

	/**
	 * These four are not final; the static block assigns them once when the class loads.
	 */
	public static String TITULO;
	public static String URL_SYNC;
	public static String URL_DOWNLOAD_NEW_VERSION;
	public static String URL_DOWNLOAD_CATALOGO;
	public static final String SETTINGS_GPS = "settings_gps";
	public static final String CLIENTE_VIEJO = "V";
	public static final String POR_NOMBRE = "Parte Nombre";
	public static final String POR_RAZON_SOCIAL = "Parte Razon Social";
	public static final String POR_CODIGO = "Parte Codigo";
	/**
	 * Both directory-name constants hold the same value.
	 */
	public static final String nameDirApp = "notes_imagesv2";
	public static final String nameDirApp2 = "notes_imagesv2";

	public static final String fileNameApk = "ZSD.apk";
	public static final String LUNES = "LUNES";
	public static final String MARTES = "MARTES";
	public static final String MIERCOLES = "MIERCOLES";
	public static final String JUEVES = "JUEVES";
	public static final String VIERNES = "VIERNES";
	public static final String SABADO = "SABADO";
	public static final String DOMINGO = "DOMINGO";

	/**
	 * Names used for stored user configuration entries.
	 */
	public static final String CONFIG_NAME = "ConfigUserZSD";
	public static final String EJECUTIVO = "ejecutivoZSD";
	public static final String BODEGA = "bodegaZSD";

	public static final String PROVIDER = "provider";

	static {
		// APLICACION and PRUEBAS are both 1, so the test-environment branch runs. Setting
		// APLICACION to 2 selects production, and any other value falls to default.
		switch (APLICACION) {
			case PRODUCCION:
				TITULO = " - Produccion Aplicacion Supervisores";
				URL_SYNC = "https://203.0.113.11/Sync/ZYS/";
				URL_DOWNLOAD_NEW_VERSION = "https://203.0.113.11/ZYS_android/produccion/zys.apk";
				URL_DOWNLOAD_CATALOGO = "https://203.0.113.77/catalogo/catalogo.zip";
				break;

			case PRUEBAS:
				TITULO = " - Pruebas Aplicacion Supervisores";
				URL_SYNC = "https://203.0.113.11/Sync/ZYS_Pruebas/";
				URL_DOWNLOAD_NEW_VERSION = "https://203.0.113.11/zys_android/zys.apk";
				URL_DOWNLOAD_CATALOGO = "https://203.0.113.77/catalogo/catalogo.zip";
				break;
			// Unknown environments get placeholder text in place of URLs, so requests built from
			// these values cannot reach a server.
			default:
				TITULO = " - Sin Definir";
				URL_SYNC = "Sin_Definir";
				URL_DOWNLOAD_NEW_VERSION = "Sin_Definir";
				URL_DOWNLOAD_CATALOGO = "Sin_Definir";
		}
	}

	// //////////////// Usuarios ////////////////////
	public static final int USUARIO_VENDEDOR = 4;
	/**
	 * User-type codes; only two are defined here.
	 */
	public static final int USUARIO_SUPERVISOR = 6;

	// //////////////// Separadores de Items ////////////////////
	public static final int MAX_ITEMS = 50;

	/**
	 * Codes for single and multiple selection.
	 */
	public static final int SELECCION_UNICA = 2;
	public static final int SELECCION_MULTIPLE = 3;

	// Respuestas de vistas
	public static final int RESP_MEDICION_PRECIOS = 1;

	// //////////////// Acciones Service ////////////////////
	public static final int LOGIN = 1;
	/**
	 * Service action codes run from 1 to 11 with no repeats, so each action is identified by its
	 * own number.
	 */
	public static final int LOGOUT = 2;
	public static final int DOWNLOAD_DATA_BASE = 3;
	public static final int ENVIAR_PEDIDO = 4;
	public static final int REGISTRAR_NOVEDAD_ = 5;
	public static final int DOWNLOAD_VERSION_APP = 6;
	public static final int STATUS_SENAL = 7;
	public static final int DOWNLOAD_MESSAGE = 8;
	public static final int DOWNLOAD_CATALOGO = 9;
	public static final int TERMINAR_LABORES = 10;
	public static final int ENVIAR_COORDENADAS = 11;

	// //////// Resultado ACTIVITY
	public static final int PEDIDO_VENTA = 1;

	/************************* ENCUESTA *************************/
	public static final int RESPUESTA_TOMAR_ENCUESTA = 1018;

	/**
	 * Activity result codes are 1000 to 1018 and 1033 to 1035. They don't repeat among themselves,
	 * but other groups such as PEDIDO_VENTA and LOGIN reuse small numbers like 1.
	 */
	public static final int RESP_CERRAR_SESION = 1000;
	public static final int RESP_PEDIDO_EXITOSO = 1001;
	public static final int RESP_NO_COMPRA_EXITOSO = 1002;
	public static final int RESP_BUSQUEDA_PRODUCTO = 1003;
	public static final int RESP_FORM_RESUMEN = 1004;
	public static final int RESP_FROM_AGREGAR_CARTERA = 1005;
	public static final int RESP_FORM_OPCIONES_PAGO = 1006;
	public static final int RESP_RECAUDO_EXITOSO = 1007;
	public static final int RESP_ULTIMO_PEDIDO = 1008;
	public static final int RESP_FORM_INICIAR_DIA = 1009;
	public static final int RESP_ACTUALIZAR_VERSION = 1010;
	public static final int RESP_CARTERA = 1011;
	public static final int RESP_CLIENTE_NUEVO = 1012;
	public static final int RESP_TOMAR_FOTO = 1013;
	public static final int RESP_ENCUESTA = 1014;
	public static final int RESP_FORM_LOGIN = 1015;
	public static final int RESP_FORM_SELECCION_CARTERA = 1016;
	public static final int RESP_FORM_RESUMEN_CARTERA = 1017;
	public static final int RESP_BUSQUEDA_CLIENTE = 1034;

	public static final int RESP_IMPRESION_EXITOSA = 1035;
	/**
	 * RESP_EDITAR_CLIENTE is 1033, which sits below the two codes listed before it.
	 */
	public static final int RESP_EDITAR_CLIENTE = 1033;

}
