package frames.photoquantumsoloution.hordingframe.model;

/**
 * The Item1 that marks a section: a list slot for an ad rather than a frame.
 */
public class SectionItem implements Item1 {
    @Override
    public boolean isSection() {
        return true;
    }
}
