/*
 * Holds an Integer title as a list item that always reports itself as not a section.
 */
package frames.photoquantumsoloution.hordingframe.model;

public class EntryItem implements Item1 {
    public final Integer title;


    public EntryItem( Integer title) {
        this.title = title;

    }

    @Override
    public boolean isSection() {
        return false;
    }




}
