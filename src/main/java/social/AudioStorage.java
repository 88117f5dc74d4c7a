/*
 * Moves recorded voice clips between app-private storage and Firebase Storage, reporting every
 * outcome only through the caller's two Runnables. Every local path comes from
 * RecordAudio.getFilename, so a key always maps to a .3gp file in the same private folder. upload
 * checks the clip's length and then sends that file under "audios/<path>/". download reuses a
 * local copy when one exists and otherwise fetches "audios/<userkey>.3gp" into the file named
 * after the key's last "/" segment.
 */
package social;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.io.IOException;

public class AudioStorage {

    public static void upload(String userkey, String path, Runnable runErro, Runnable runSuccess, Context context){
        try{
            // The duration is in milliseconds, so an 80 ms clip is rejected through runErro and
            // nothing is sent. If reading it throws, the catch only prints the error and the
            // upload continues.
            if(getLengtgAudio(userkey, context) < 100){
                runErro.run();
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        Uri file = Uri.fromFile(new File(RecordAudio.getFilename(userkey, context)));
        StorageReference storageRef = FirebaseStorage.getInstance().getReference();
        // The object name keeps the local file name: key "abc" with path "p" uploads to
        // "audios/p/abc.3gp".
        StorageReference cloudRef = storageRef.child("audios/" + path +"/" + file.getLastPathSegment());
        UploadTask uploadTask = cloudRef.putFile(file);

// Register observers to listen for when the upload is done or if it fails
        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                runErro.run();
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                runSuccess.run();

            }
        });
    }

    public static boolean hasAudio(String userKey, Context context){
        // Only the text after the last "/" names the local file, so "chat1/abc" checks for
        // abc.3gp.
        File arquivo = new File(RecordAudio.getFilename(userKey.split("/")[userKey.split("/").length -1], context));
        return arquivo.exists();
    }

    /**
     * Reads the duration through MediaMetadataRetriever and parses it as milliseconds. If the
     * metadata has no duration, parseInt throws instead of returning a value.
     */
    public static int getLengtgAudio(String file, Context context) {
        Uri uri = Uri.parse(RecordAudio.getFilename(file, context));
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String duration;
        try {
            retriever.setDataSource(context, uri);
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } finally {
            try {
                // Releasing in finally frees the retriever even when setDataSource throws; an
                // IOException from release is dropped.
                retriever.release();
            } catch (IOException ignored) {
            }
        }

        return Integer.parseInt( duration );
    }

    public static void download(String userkey, Runnable runSuccess, Runnable runErro, Context context){
        String name = userkey.split("/")[userkey.split("/").length -1];
        File arquivo = new File(RecordAudio.getFilename(name, context));
        // An existing local file counts as success at once and is never compared with the remote
        // copy.
        if(arquivo.exists()){
            runSuccess.run();
            return;
        }
        FirebaseStorage st = FirebaseStorage.getInstance();
        // The remote path uses the whole key while the local file uses only its last segment:
        // "chat1/abc" downloads "audios/chat1/abc.3gp" into abc.3gp.
        StorageReference ref = st.getReference().child("/audios/"+ userkey + ".3gp");
        ref.getFile(arquivo).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                runSuccess.run();
            }
        })  .addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                runErro.run();
                e.printStackTrace();
                Log.d("TAGERRO", name);
            }
        });
    }

}
