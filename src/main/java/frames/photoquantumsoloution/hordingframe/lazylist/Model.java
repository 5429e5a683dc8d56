/*
 * Plain holder for one folder: path, count, image paths.
 */
package frames.photoquantumsoloution.hordingframe.lazylist;

import java.util.ArrayList;

public class Model {
	public String foldername;
	public int size;
	public ArrayList<String> allimage;
}
