// Stand-in for Firebase Cloud Storage's StorageTask (not served here): the file work is done at once, listeners get its outcome.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public abstract class StorageTask<R> {
    interface Work {
        void run() throws IOException;
    }

    private final Task<R> task;

    StorageTask(Work work, R snapshot) {
        Task<R> t;
        try {
            work.run();
            t = Tasks.forResult(snapshot);
        } catch (IOException e) {
            t = Tasks.forException(e);
        }
        task = t;
    }

    public Task<R> addOnSuccessListener(OnSuccessListener<? super R> l) {
        return task.addOnSuccessListener(l);
    }

    public Task<R> addOnFailureListener(OnFailureListener l) {
        return task.addOnFailureListener(l);
    }
}
