package frames.photoquantumsoloution.hordingframe.crop;

/** TODO(issue 8): the crop window view. */
public class CropImageView {
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
