package co.com.elvoLor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Adapter over a fixed ItemListView array. Every row shows the same icon, the titulo in the given
 * color and the subTitulo below it.
 */
public class ListViewAdapter extends ArrayAdapter<ItemListView> {
	Activity context;
	int icono;
	int colorTitulo;
	int idLayout;

	ListViewAdapter(Activity context, ItemListView[] listItems, int icono, int colorTitulo, int idLayout) {
		super(context, idLayout, listItems);
		this.context = context;
		this.icono = icono;
		// A color given without alpha, such as 0x002E65AD, is shown opaque.
		this.colorTitulo = colorTitulo | 0xFF000000;
		this.idLayout = idLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemListView fila = getItem(position);
		View item = context.getLayoutInflater().inflate(idLayout, null);
		((ImageView) item.findViewById(R.id.iconListView)).setImageResource(icono);
		TextView lblTitulo = (TextView) item.findViewById(R.id.lblTitulo);
		lblTitulo.setText(fila.titulo);
		lblTitulo.setTextColor(colorTitulo);
		((TextView) item.findViewById(R.id.lblSubTitulo)).setText(fila.subTitulo);
		return item;
	}
}
