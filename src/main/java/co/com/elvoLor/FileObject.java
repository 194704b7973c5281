/*
 * Plain holder for a file entry: two paths, a name, a directory flag and an int image field.
 */
package co.com.elvoLor;

public class FileObject {

 public String path;
 public String gpath;
 public String name;
 public boolean isDirectory;
 public int imagen;


}
