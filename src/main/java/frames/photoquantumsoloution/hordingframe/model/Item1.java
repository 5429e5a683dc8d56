/*
 * Lets entries in a mixed list report, through one boolean method, whether each is a section.
 */
package frames.photoquantumsoloution.hordingframe.model;

public interface Item1 {
    public boolean isSection();
}
