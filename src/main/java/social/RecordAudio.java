/*
 * Records voice clips into app-private files and owns the naming rule that AudioStorage relies on.
 * startRecording opens a MediaRecorder writing to getFilename(key), and stopRecording stops and
 * releases it and returns that path. deleteFile removes the most recently started file. The
 * recorder and path are per-instance state, so start, stop and delete must be called on the same
 * object, in that order.
 */
package social;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class RecordAudio {

    private static final String AUDIO_RECORDER_FOLDER = "PontinhoAudios";
    String filePath;
    Context context;
    public RecordAudio(Context context){
        this.context = context;
    }
    MediaRecorder mRecorder;

    public void startRecording(String userKey) {
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
        // The recording uses an MPEG-4 container with AMR-WB audio at 32 kbit/s and 11025 Hz.
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
        mRecorder.setAudioEncodingBitRate(32000);
        mRecorder.setAudioSamplingRate(11025);
        filePath = getFilename(userKey, context);
        mRecorder.setOutputFile(filePath);

        try {
            mRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        mRecorder.start();
    }


    public boolean deleteFile(){
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        return file.delete();
    }

    public String stopRecording() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } finally {
                mRecorder.release();
                mRecorder = null;
            }
            return filePath;
        }

        return null;


    }

    public static String getFilename(String filepath, Context context){
        String privatePath = context.getFilesDir().getAbsolutePath() + "/Voices";
        File file = new File(privatePath, AUDIO_RECORDER_FOLDER);

        if(!file.exists()){
            file.mkdirs();
        }

        // Key "abc" gives <filesDir>/Voices/PontinhoAudios/abc.3gp; mkdirs creates both folders
        // first if they are missing.
        return (file.getAbsolutePath() + "/" + filepath + ".3gp");
    }

}
