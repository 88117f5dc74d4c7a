// Stand-in for Firebase Realtime Database's DatabaseReference (not served here): writes into the in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path);
    }

    public DatabaseReference child(String child) {
        return new DatabaseReference(db, (path + "/" + child).replaceAll("/+", "/").replaceAll("^/|/$", ""));
    }

    public DatabaseReference push() {
        return child(FirebaseDatabase.pushKey());
    }

    public String getKey() {
        return key();
    }

    public Task<Void> setValue(Object value) {
        db.set(path, value);
        return Tasks.forResult(null);
    }

    public void setValue(Object value, CompletionListener l) {
        db.set(path, value);
        FirebaseDatabase.post(() -> l.onComplete(null, this));
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public void removeValue(CompletionListener l) {
        setValue(null, l);
    }

    public void runTransaction(Transaction.Handler handler) {
        db.transaction(this, handler);
    }
}
