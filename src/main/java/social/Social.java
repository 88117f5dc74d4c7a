/*
 * Static helpers over the Firebase Realtime Database that run friend requests, friendships,
 * two-sided chat, per-conversation last-message summaries, a name search and notification flags. A
 * request is stored twice, under social/sf/{sender}/{receiver} and social/sr/{receiver}/{sender}.
 * Friendships, messages and summaries are kept under both users' ids, so each change touches both
 * mirrored paths. Writes are not chained, and onOk follows one chosen write. Live listeners are
 * returned and pair with a remove method that needs the same ids.
 */
package social;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class Social {

    /**
     * Results that getAmizadeSituacao passes on: an existing friendship, a request sent by the
     * asking user, or neither.
     */
    public static final int AMIGO = 0;
    public static final int SOLICITACAO = 1;
    public static final int NADA = 2;

    /**
     * Stores the current time in milliseconds in the sender's outbox and the receiver's inbox.
     */
    public static void addFriend(String meuId,String otherUserId, Runnable onOk){
        FirebaseDatabase.getInstance().getReference().child("social").child("sf")//socialFriends
                .child(meuId).child(otherUserId).setValue(System.currentTimeMillis());
        // onOk waits for this inbox write alone; databaseError is not checked, so it also runs
        // after a failure.
        FirebaseDatabase.getInstance().getReference().child("social").child("sr")//socialRequests
                .child(otherUserId).child(meuId).setValue(System.currentTimeMillis(),new DatabaseReference.CompletionListener(){
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if(onOk!=null)
                    onOk.run();
            }
        });
    }

    /**
     * Clears pending requests in both directions, which also covers two users who asked each
     * other, then stores the friendship under both ids. Its value is 0 because readers only test
     * that the key exists.
     */
    public static void aceitaFriend(String meuId,String otherUserId, Runnable onOk){
        FirebaseDatabase.getInstance().getReference().child("social").child("sr")//socialRequests
                .child(meuId).child(otherUserId).removeValue();
        FirebaseDatabase.getInstance().getReference().child("social").child("sf")//socialFriends
                .child(otherUserId).child(meuId).removeValue();
        FirebaseDatabase.getInstance().getReference().child("social").child("sr")//socialRequests
                .child(otherUserId).child(meuId).removeValue();
        FirebaseDatabase.getInstance().getReference().child("social").child("sf")//socialFriends
                .child(meuId).child(otherUserId).removeValue();
        // onOk follows meuId's friendship entry; the mirrored entry below is not awaited.
        FirebaseDatabase.getInstance().getReference().child("social").child("amizades")
                .child(meuId).child(otherUserId).setValue(0,new DatabaseReference.CompletionListener(){
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if(onOk!=null)
                    onOk.run();
            }
        });
        FirebaseDatabase.getInstance().getReference().child("social").child("amizades")
                .child(otherUserId).child(meuId).setValue(0);
    }
    
    /**
     * Deletes everything the pair shared: both friendship entries, both copies of the conversation
     * and both summaries. onOk reflects only the first deletion.
     */
    public static void removeFriend(String meuId,String otherUserId, Runnable onOk){
        FirebaseDatabase.getInstance().getReference().child("social").child("amizades")
                .child(meuId).child(otherUserId).removeValue(new DatabaseReference.CompletionListener(){
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if(onOk!=null)
                    onOk.run();
            }
        });
        FirebaseDatabase.getInstance().getReference().child("social").child("amizades")
                .child(otherUserId).child(meuId).removeValue();
        FirebaseDatabase.getInstance().getReference().child("social").child("messages")
                .child(meuId).child(otherUserId).removeValue();
        FirebaseDatabase.getInstance().getReference().child("social").child("messages")
                .child(otherUserId).child(meuId).removeValue();
        FirebaseDatabase.getInstance().getReference().child("socialLastMessages")
                .child(meuId).child(otherUserId).removeValue();
        FirebaseDatabase.getInstance().getReference().child("socialLastMessages")
                .child(otherUserId).child(meuId).removeValue();
    }

    /**
     * Declines only the request otherUserId sent to meuId; one in the opposite direction stays.
     */
    public static void recusaFriend(String meuId,String otherUserId, Runnable onOk){
        FirebaseDatabase.getInstance().getReference().child("social").child("sr")//socialRequests
                .child(meuId).child(otherUserId).removeValue(new DatabaseReference.CompletionListener(){
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if(onOk!=null)
                    onOk.run();
            }
        });
        FirebaseDatabase.getInstance().getReference().child("social").child("sf")//socialFriends
                .child(otherUserId).child(meuId).removeValue();
    }

    /**
     * The same Message is pushed into each side's copy, and push creates a separate key per copy,
     * so the copies share content but not keys.
     */
    public static void enviaMensagem(String meuId, String otherUserId, String mensagem,String nome,Runnable onOk){
        Message m = new Message(false,System.currentTimeMillis(),mensagem,meuId,otherUserId,nome);
        FirebaseDatabase.getInstance().getReference().child("social").child("messages")
                .child(meuId).child(otherUserId).push().setValue(m);
        FirebaseDatabase.getInstance().getReference().child("social").child("messages")
                .child(otherUserId).child(meuId).push().setValue(m,new DatabaseReference.CompletionListener(){
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if(onOk!=null)
                    onOk.run();
            }
        });
        // A second currentTimeMillis call can make this date a few milliseconds later than the
        // message's. Both sides get it unread with q1 as the sender, which lets
        // addNotificationChatListenner skip a user's own messages.
        UltimaMensagem mm = new UltimaMensagem(meuId,otherUserId,mensagem,false,System.currentTimeMillis());
        FirebaseDatabase.getInstance().getReference().child("socialLastMessages")
                .child(meuId).child(otherUserId).setValue(mm);
        FirebaseDatabase.getInstance().getReference().child("socialLastMessages")
                .child(otherUserId).child(meuId).setValue(mm);
    }

    /**
     * Push keys sort by creation time, so orderByKey with limitToLast gives the newest messages in
     * ascending order: with 20 requested and 50 stored, messages 31 to 50 arrive. Each change
     * resends the whole window.
     */
    public static ValueEventListener getMessagesAddListener(String meuId,String outroId,int numerodemensagens, OnGetMessagesRun o){
        ValueEventListener v =  new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<Message> messages = new ArrayList<>();
                if(dataSnapshot.exists()){
                    for(DataSnapshot mm:dataSnapshot.getChildren()){
                        // A child that cannot be mapped gives null, which is still added without a
                        // key; a missing conversation yields an empty list.
                        Message m = mm.getValue(Message.class);
                        if(m!=null){
                            m.setKey(mm.getKey());
                        }
                        messages.add(m);
                    }
                }
                if(o!=null)
                    o.run(messages);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        FirebaseDatabase.getInstance().getReference().child("social").child("messages")
                .child(meuId).child(outroId).orderByKey().limitToLast(numerodemensagens).addValueEventListener(v);
        return v;
    }

    /**
     * meuId and outroId must match the ones getMessagesAddListener used.
     */
    public static void removeGetMessagesListenner(ValueEventListener v,String meuId,String outroId){
        FirebaseDatabase.getInstance().getReference().child("social").child("messages")
                .child(meuId).child(outroId).removeEventListener(v);
    }

    /**
     * Streams summaries of meuId's newest conversations by date. Initial matches come through
     * onChildAdded and later updates to one, such as a new message or read flag, through
     * onChildChanged; each call carries one summary, so the caller merges by conversation.
     */
    public static ChildEventListener getUltimasConversas(String meuId,int numerodemensagens, OnUltimasMessagesRun o){
        ChildEventListener v =  new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                if(o!=null)
                    o.run(dataSnapshot.getValue(UltimaMensagem.class));
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                if(o!=null)
                    o.run(dataSnapshot.getValue(UltimaMensagem.class));
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        FirebaseDatabase.getInstance().getReference().child("socialLastMessages")
                .child(meuId).orderByChild("date").limitToLast(numerodemensagens).addChildEventListener(v);
        return v;
    }

    public static void removeGetUltimasConversasListener(ChildEventListener v,String meuId){
        FirebaseDatabase.getInstance().getReference().child("socialLastMessages")
                .child(meuId).removeEventListener(v);
    }

    /**
     * The inbox keys are the ids of users who sent id a request. orderByKey sorts ids as strings,
     * so limitToLast keeps the greatest ids, not the newest requests. A missing inbox gives an
     * empty list; a cancelled read never calls back.
     */
    public static void getSolicitacoes(String id,int qtd,OnStringListRun onStringListRun){
        FirebaseDatabase.getInstance().getReference().child("social").child("sr")//socialRequests
                .child(id).orderByKey().limitToLast(qtd).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    List<String> s= new ArrayList<>();
                    for(DataSnapshot d:dataSnapshot.getChildren())
                        s.add(d.getKey());
                    if(onStringListRun!=null)
                        onStringListRun.run(s);
                }else{
                    if(onStringListRun!=null)
                        onStringListRun.run(new ArrayList<>());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * A friendship entry gives AMIGO; otherwise a request meuId sent to outroId gives SOLICITACAO,
     * and anything else, a received request included, gives NADA.
     */
    public static void getAmizadeSituacao(String meuId,String outroId, OnAmizadeSituacaoRun onAmizadeSituacaoRun){
        FirebaseDatabase.getInstance().getReference().child("social").child("amizades")
                .child(meuId).child(outroId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    if(onAmizadeSituacaoRun!=null)
                        onAmizadeSituacaoRun.run(Social.AMIGO);
                }else{
                    // Runs only after the first read found no friendship, so the callback gets one
                    // result.
                    FirebaseDatabase.getInstance().getReference().child("social").child("sf")
                            .child(meuId).child(outroId).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if(dataSnapshot.exists()){
                                if(onAmizadeSituacaoRun!=null)
                                    onAmizadeSituacaoRun.run(Social.SOLICITACAO);
                            }else{
                                if(onAmizadeSituacaoRun!=null)
                                    onAmizadeSituacaoRun.run(Social.NADA);
                            }
                        }
                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                        }
                    });
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Same shape as getSolicitacoes over id's friendship keys: friend ids in string order, at most
     * qtd, or an empty list.
     */
    public static void getAmizades(String id,int qtd,OnStringListRun onStringListRun){
        FirebaseDatabase.getInstance().getReference().child("social").child("amizades")
                .child(id).orderByKey().limitToLast(qtd).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    List<String> s= new ArrayList<>();
                    for(DataSnapshot d:dataSnapshot.getChildren())
                        s.add(d.getKey());
                    if(onStringListRun!=null)
                        onStringListRun.run(s);
                }else{
                    if(onStringListRun!=null)
                        onStringListRun.run(new ArrayList<>());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public static void getBuscaPessoa(String procura,int qtd,OnStringListRun onStringListRun){
        FirebaseDatabase.getInstance().getReference().child("users")
                .orderByChild("n").startAt(procura.toLowerCase()).endAt(procura.toLowerCase()+"\uf8ff").limitToLast(qtd).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<String> s= new ArrayList<>();
                if(dataSnapshot.exists()){
                    for(DataSnapshot d:dataSnapshot.getChildren())
                        s.add(d.getKey());
                }
                if(onStringListRun!=null)
                    onStringListRun.run(s);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Transaction on meuId's own copy of the read flag; outroId's copy is left alone.
     */
    public static void setLidaUltima(String meuId, String outroId){
        FirebaseDatabase.getInstance().getReference().child("socialLastMessages")
                .child(meuId).child(outroId).child("lida").runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                try{
                    // Only a stored false is flipped. A missing value unboxes null and throws,
                    // which is swallowed, so the data returns unchanged.
                    if(mutableData!=null)
                        if(!mutableData.getValue(Boolean.class))
                            mutableData.setValue(true);
                }catch (Exception e){}
                return Transaction.success(mutableData);
            }
            @Override
            public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {
            }
        });
    }

    /**
     * Emits true when any of meuid's newest summaries is unread and has a q1 other than meuid.
     * When meuid has no summaries at all the callback is not called, so the caller keeps its last
     * flag.
     */
    public static ValueEventListener addNotificationChatListenner(String meuid, OnHasNotification o, int numerodemensagens){
        ValueEventListener v = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    boolean hasNotification = false;
                    for(DataSnapshot d:dataSnapshot.getChildren()){
                            if(!d.getValue(UltimaMensagem.class).isLida() && !d.getValue(UltimaMensagem.class).getQ1().equals(meuid)){
                                hasNotification=true;
                                break;
                            }
                    }
                    o.OnHasNotification(hasNotification);
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        FirebaseDatabase.getInstance().getReference().child("socialLastMessages")
                .child(meuid).orderByChild("date").limitToLast(numerodemensagens).addValueEventListener(v);
        return v;
    }

    /**
     * The query shape must match the one attached, so id and quantasultimas must equal meuid and
     * numerodemensagens.
     */
    public static void removeNotificationChatListener(String id,ValueEventListener v,int quantasultimas ){
        FirebaseDatabase.getInstance().getReference().child("socialLastMessages")
                .child(id).orderByChild("date").limitToLast(quantasultimas).removeEventListener(v);
    }

    /**
     * Live flag that is true while id's inbox holds a request; limitToLast(1) fetches at most one
     * entry, enough to decide. An empty inbox reports false.
     */
    public static void addNotificationAmigosListenner(String id, OnHasNotification o ){
        ValueEventListener vv=new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                boolean hasNotification = false;
                if(dataSnapshot.exists())
                    for(DataSnapshot d:dataSnapshot.getChildren()){
                        hasNotification=true;
                    }
                o.OnHasNotification(hasNotification);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        FirebaseDatabase.getInstance().getReference().child("social").child("sr")//socialRequests
                .child(id).orderByKey().limitToLast(1).addValueEventListener(vv);
    }

}
