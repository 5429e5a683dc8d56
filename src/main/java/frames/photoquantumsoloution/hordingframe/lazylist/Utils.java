package frames.photoquantumsoloution.hordingframe.lazylist;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    /**
     * Copies in 1 KB chunks until read returns -1; neither stream is closed here, and an exception
     * stops the copy without being reported.
     */
    public static void CopyStream(InputStream is, OutputStream os)
    {
        final int buffer_size=1024;
        try
        {
            byte[] bytes=new byte[buffer_size];
            while(true)
            {
              //read bytes from stream, and store them in buffer
              int count=is.read(bytes, 0, buffer_size);
              if(count==-1)
                  break;
              //Writes bytes from byte array (buffer) into output stream.
              os.write(bytes, 0, count);
            }
        }
        catch(Exception ex){}
    }
	
    public static int mSelectedItem=-1;
}
