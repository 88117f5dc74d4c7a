/*
 * Shows the signed-in user's recent conversations, a friend search and one open chat at a time,
 * all fed by Firebase Realtime Database listeners. onCreate subscribes to conversation summaries
 * and keeps them as ViewUltimas rows sorted newest first. It also loads friend names into a map
 * that a debounced search thread filters. startChat switches the screen to chat mode, replaces the
 * single live messages listener, and rebinds the send button and the press-and-hold audio recorder
 * to the chosen partner. getLayoutMessage builds and caches message bubbles, including audio
 * players that download on demand. Background threads and database callbacks reach the views
 * through the Handler created in onCreate, and onDestroy unregisters both long-lived listeners.
 */
package com.selvitor.pife;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import social.AudioStorage;
import social.Message;
import social.NotificationService;
import social.OnGetMessagesRun;
import social.OnStringListRun;
import social.OnUltimasMessagesRun;
import social.RecordAudio;
import social.Social;
import social.Tools;
import social.UltimaMensagem;

/**
 * isGravando, lastTextInput and the player fields are written on the UI thread and polled by
 * helper threads that this activity starts, so their meaning must stay consistent across the
 * handler posts that read them.
 */
public class Chats extends AppCompatActivity {

    /**
     * Maps a friend's uid to the display name read from users/<uid>/nome. It is filled by
     * asynchronous single reads, so a search typed early sees only the names loaded so far; the
     * concurrent map lets the search thread iterate while callbacks still insert.
     */
    ConcurrentHashMap<String,String> amigos = new ConcurrentHashMap<>();
    /**
     * One row per conversation partner, kept sorted by summary date, newest first, and re-added in
     * full to chats_todos after every update.
     */
    List<ViewUltimas> ultimasMensagens = new ArrayList<>();
    /**
     * Caches the view built for each message key, so each new delivery of the full message list
     * reuses existing bubbles (and their audio downloads) and builds only unseen messages.
     */
    HashMap<String,View> mapmessages = new HashMap<>();
    /**
     * Time of the latest keystroke in the search box; the debounce thread waits until 200 ms have
     * passed since this value.
     */
    long lastTextInput = 0;
    /**
     * True while a debounce thread is waiting, so further keystrokes only move lastTextInput
     * forward instead of starting another thread.
     */
    boolean isThreadTextActive = false;
    /**
     * Ids shown by the last search, compared in fillBusca to skip rebuilding; null before the
     * first search.
     */
    private List<String> lastBusca = null;
    Handler handler;

    /**
     * Push key made for the current recording; it is passed to the recorder and the uploader and
     * ends up in the audio message text.
     */
    String keyAudio = null;

    /**
     * Request code sent with the record-audio permission request.
     */
    private static final int MY_PERMISSIONS_RECORD_AUDIO = 1;
    RecordAudio recordAudio;
    /**
     * True from the press that starts a recording until the drag cancels it or the finger lifts;
     * the label thread loops while it holds.
     */
    boolean isGravando = false;
    /**
     * Start time of the recording, used for the seconds shown in the label and for discarding
     * presses shorter than 300 ms.
     */
    long timeGravando = 0;
    /**
     * Listener feeding the open chat's messages; only one exists at a time and it is removed
     * before a new partner's listener is added.
     */
    ValueEventListener valuechat;
    ChildEventListener ultimas;
    /**
     * Partner id the current valuechat was registered for, needed to unregister that exact
     * listener later.
     */
    String amigoChat;
    /**
     * Header row of the open chat; while it is attached to headerc the screen is in chat mode,
     * which is how back navigation decides what to do.
     */
    ViewUltimas viewUltimasChat;
    /**
     * Timestamp of the last message that received a day separator; 0 means none has been produced
     * yet.
     */
    private long lastDay = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chats);
        try {
            // Clears the chat notification posted under NotificationService.REQ_CHAT, since the
            // user is now on the chats screen; a null manager is ignored through the catch.
            NotificationManager ns = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            ns.cancel(NotificationService.REQ_CHAT);
        }catch (NullPointerException ignored){

        }

        // Static flag, set here and cleared in onDestroy, that tells other code whether this
        // screen exists.
        isRunning = true;
        recordAudio = new RecordAudio(this);
        // Starts in list mode: search and conversation list visible, chat area and send bar
        // hidden.
        setLayout(false);
        // Created on the main thread in onCreate, so every Runnable posted to it later touches
        // views on that thread.
        handler = new Handler();


        // When launched with a "startid" extra, opens the chat with that user at once, building a
        // summary with the user as Q1 and that id as Q2 and an empty message.
        if(getIntent().getStringExtra("startid") != null){
            startChat(getIntent().getStringExtra("startid"),
                    new UltimaMensagem(MainActivity.user.getId(),getIntent().getStringExtra("startid"),"",true,0));
        }

        // In chat mode, detaches the header row and goes back to the list; otherwise closes the
        // activity. onBackPressed applies the same rule.
        findViewById(R.id.voltac).setOnClickListener(v -> {
            if(viewUltimasChat != null && viewUltimasChat.getParent() != null) {
                ((LinearLayout)findViewById(R.id.headerc)).removeView(viewUltimasChat);
                setLayout(false);
            }else{
                finish();
            }
        });

        // Subscribes to the latest conversation summaries (argument 20); every summary arrives
        // through a Runnable posted to the UI thread, so the list and rows change only there.
        ultimas = Social.getUltimasConversas(MainActivity.user.getId(), 20, new OnUltimasMessagesRun() {
            @Override
            public void OnUltimasMessagesRun(UltimaMensagem ultimaMensagem) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean achouNabase = false;
                        // Merges by partner: the row's partner is whichever of Q1 and Q2 is not
                        // the user, and the incoming summary matches if that partner is either of
                        // its ends. Example: user A, row Q1=A Q2=B gives B; an incoming summary
                        // Q1=B Q2=A matches through Q1 and updates that row in place.
                        for(ViewUltimas vm : ultimasMensagens){
                            String outro = (vm.getUltimaMensagem().getQ1().equals(MainActivity.user.getId())) ? vm.getUltimaMensagem().getQ2() : vm.getUltimaMensagem().getQ1();
                            if(outro.equals(ultimaMensagem.getQ1()) || outro.equals(ultimaMensagem.getQ2())){
                                vm.update(ultimaMensagem);
                                Log.d("TAGCHAT", "update: "+outro+", "+ultimaMensagem.getQ1()+", "+ultimaMensagem.getQ2());
                                achouNabase = true;
                                break;
                            }
                        }
                        if(!achouNabase) {
                            ultimasMensagens.add(new ViewUltimas(Chats.this, ultimaMensagem));
                        }

                        // Orders rows by date descending; equal dates compare as 1.
                        Collections.sort(ultimasMensagens, (ViewUltimas o1, ViewUltimas o2) -> {
                            return (o1.getUltimaMensagem().getDate() > o2.getUltimaMensagem().getDate()) ? -1 : 1;
                        });

                        LinearLayout layoutm = findViewById(R.id.chats_todos);
                        // Removes and re-adds every row so the on-screen order follows the freshly
                        // sorted list.
                        layoutm.removeAllViews();
                        for (ViewUltimas vm : ultimasMensagens) {
                            layoutm.addView(vm);
                            // With a chat open, compares the incoming summary's partner with the
                            // open header's partner; a match means the message belongs to the
                            // visible chat.
                            if(viewUltimasChat != null && viewUltimasChat.getParent() != null) {
                                String outro =  (ultimaMensagem.getQ1().equals(MainActivity.user.getId())) ? ultimaMensagem.getQ2() : ultimaMensagem.getQ1();
                                String outroDestroy = (viewUltimasChat.getUltimaMensagem().getQ1().equals(MainActivity.user.getId())) ? viewUltimasChat.getUltimaMensagem().getQ2() : viewUltimasChat.getUltimaMensagem().getQ1();
                                if(outro.equals(outroDestroy)){
                                    //chegou nova mensagem no chat aberto, colocar lida...
                                    Social.setLidaUltima(MainActivity.user.getId(), MainActivity.user.getId().equals(ultimaMensagem.getQ2()) ? ultimaMensagem.getQ1() : ultimaMensagem.getQ2());
                                }
                            }
                        }
                    }
                });
            }
        });



        // Requests the user's friendship ids (argument 10000), then reads each friend's name once
        // into amigos for the search.
        Social.getAmizades(MainActivity.user.getId(),10000, new OnStringListRun() {
            @Override
            public void OnSolicitacoesRun(List<String> list) {
                for(String s : list){
                    FirebaseDatabase.getInstance().getReference().child("users").child(s).child("nome").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // A friend with no name node is never added to amigos and so can never
                            // be found by the search.
                            if (!dataSnapshot.exists()) return;
                            amigos.put(s,dataSnapshot.getValue(String.class));
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {

                        }
                    });

                }
            }
        });






        ((TextView)findViewById(R.id.chats_busca_edit)).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("TAGCHATS", "txtchanged: "+s.toString()+", "+s.length());

                // The results area is visible only while the box holds text.
                findViewById(R.id.chats_amigos).setVisibility((s.length() == 0) ? View.GONE : View.VISIBLE );
                if(s.length() > 0) {
                    // A thread is already waiting: moving lastTextInput forward extends its wait,
                    // and the old results are cleared until it finishes.
                    if(isThreadTextActive){
                        lastTextInput = System.currentTimeMillis();
                        fillBusca(new ArrayList<>());
                    }else {
                        isThreadTextActive = true;
                        lastTextInput = System.currentTimeMillis();
                        // Polls in 10 ms steps until 200 ms pass with no new keystroke. Example:
                        // keys at t=0 and t=150 end the wait at about t=350, so only one search
                        // runs.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                while (true) {
                                    if ((System.currentTimeMillis() - lastTextInput) < 200) {
                                        try {
                                            Thread.sleep(10);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        break;
                                    }
                                }
                                // The query is checked again after the wait; if it is now empty,
                                // the thread only clears the flag.
                                if (s.length() > 0) {
                                    List<String> lista = new ArrayList<>();
                                    // Case-insensitive substring match on display names, stopping
                                    // at three hits, in the map's iteration order. Example: "an"
                                    // matches "Ana" and "Daniel".
                                    for(Map.Entry<String,String> entry : amigos.entrySet()){
                                        if(entry.getValue().toLowerCase().contains(s.toString().toLowerCase())){
                                            lista.add(entry.getKey());
                                            if(lista.size() >= 3) break;
                                        }
                                    }
                                    //UI THREAD
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            fillBusca(lista);
                                            isThreadTextActive = false;
                                        }
                                    });
                                } else {
                                    isThreadTextActive = false;
                                }
                            }
                        }).start();
                    }
                }else{
                    // An empty box clears the results straight away, with no thread.
                    fillBusca(new ArrayList<>());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Compares the new ids with lastBusca before rebuilding: a match of the new list's last id
     * returns early, while reaching lastBusca's last id without a match breaks out and rebuilds.
     * Example: [x] after [x] returns without touching the views; two empty lists fall through and
     * clear the already empty container.
     */
    private void fillBusca(List<String> amigosList) {

        //não recria as views se a busca não mudou
        if(lastBusca != null && lastBusca.size() == amigosList.size()){
            compara:
            for(String s1 : amigosList){
                for(String s2 : lastBusca) {
                    if (s1.equals(s2)){
                        if(amigosList.indexOf(s1) == (amigosList.size()-1)) return;
                        continue;
                    }
                    else if (lastBusca.indexOf(s2) == (lastBusca.size()-1)) break compara;
                }
            }

        }
        lastBusca = amigosList;
        ((LinearLayout)findViewById(R.id.chats_amigos)).removeAllViews();

        // For each id, a friend who already has a conversation gets a new ViewUltimas built from
        // that summary, since the existing row already has a parent in chats_todos; others get a
        // plain friend row.
        for(String uid : amigosList){
            View v = null;
            for(ViewUltimas um : ultimasMensagens){
                String outro = (um.getUltimaMensagem().getQ1().equals(MainActivity.user.getId())) ? um.getUltimaMensagem().getQ2() : um.getUltimaMensagem().getQ1();
                if(outro.equals(uid)){
                    v = new ViewUltimas(this,um.getUltimaMensagem());
                }
            }
            if(v == null){
                v = getAmigosView(uid);
            }
            ((LinearLayout)findViewById(R.id.chats_amigos)).addView(v);
        }

    }

    /**
     * Builds a friend row with an avatar and a name, both filled later by single reads of
     * users/<uid>; tapping it opens a chat with an empty summary where the user is Q1.
     */
    private View getAmigosView(String uid){
        LinearLayout layoutv = new LinearLayout(this);
        layoutv.setBackgroundColor(Color.argb(30,255,255,255));
        layoutv.setOrientation(LinearLayout.HORIZONTAL);
        layoutv.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams mParamsAll = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mParamsAll.setMargins(0, Tools.dip2px(this,4),0,0);
        layoutv.setLayoutParams(mParamsAll);
        int d8 = Tools.dip2px(this,8);
        layoutv.setPadding(d8,d8,d8,d8);

        ImageView im = new ImageView(this);
        LinearLayout.LayoutParams mParamsim = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        im.setLayoutParams(mParamsim);
        im.setAdjustViewBounds(true);
        im.setMaxWidth(Tools.dip2px(this,46));
        layoutv.addView(im);

        TextView nome = new TextView(this);
        nome.setTextSize(14);
        LinearLayout.LayoutParams mParamsName = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nome.setLayoutParams(mParamsName);
        nome.setGravity(Gravity.CENTER);
        nome.setPadding(d8,0,0,0);
        layoutv.addView(nome);

        //download pp
        FirebaseDatabase.getInstance().getReference().child("users").child(uid).child("pp").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (!dataSnapshot.exists()) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The pp value is read as an Integer and handed to Tools.getPP together
                        // with the uid and a 48 dp size, which fills the row's ImageView.
                        Tools.getPP(dataSnapshot.getValue(Integer.class),uid,Tools.dip2px(Chats.this,48),im,Chats.this);
                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
        FirebaseDatabase.getInstance().getReference().child("users").child(uid).child("nome").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (!dataSnapshot.exists()) return;
                String s = dataSnapshot.getValue(String.class);
                // The name is set directly in the callback; a missing node leaves the row without
                // a name.
                nome.setText(s);
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
        layoutv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChat(uid,new UltimaMensagem(MainActivity.user.getId(),uid,"",true,0));
            }
        });
        return layoutv;
    }

    private void startChat(String amigoid, UltimaMensagem ultimaMensagem){
        // Marks the conversation read for the user; the partner is whichever of Q1 and Q2 is not
        // the user.
        Social.setLidaUltima(MainActivity.user.getId(), MainActivity.user.getId().equals(ultimaMensagem.getQ1()) ? ultimaMensagem.getQ2() : ultimaMensagem.getQ1());
        setLayout(true);
        // The header row gets a copy with an empty message. The summary passed in also has its
        // message blanked, and when called from a row that summary is the row's own object.
        UltimaMensagem newu = new UltimaMensagem(ultimaMensagem.getQ1(),ultimaMensagem.getQ2(),"",true,0);
        ultimaMensagem.setMessage("");
        // Zero width with weight 1 makes the header row fill the space its siblings in headerc
        // leave; it is inserted at index 1, after the first child.
        LinearLayout.LayoutParams mParamsAll = new LinearLayout.LayoutParams( 0, LinearLayout.LayoutParams.WRAP_CONTENT,1);
        viewUltimasChat = new ViewUltimas(this,newu);
        viewUltimasChat.setLayoutParams(mParamsAll);

        LinearLayout layoutc = ((LinearLayout)findViewById(R.id.chats_chat));
        layoutc.removeAllViews();
        LinearLayout headerc = ((LinearLayout)findViewById(R.id.headerc));
        if(viewUltimasChat.getParent() == null) headerc.addView(viewUltimasChat,1);

        // Removes the previous partner's listener, using amigoChat, before amigoChat is
        // overwritten, so only one conversation ever draws into layoutc.
        if(valuechat != null) Social.removeGetMessagesListenner(valuechat, MainActivity.user.getId(), amigoChat);
        amigoChat = amigoid;
        // Each delivery carries the full message list (argument 50), so the container is cleared
        // and refilled; mapmessages means only unseen messages build new views. lastQem passes the
        // previous sender so consecutive bubbles from one sender lose their top margin.
        valuechat = Social.getMessagesAddListener(MainActivity.user.getId(), amigoid, 50, new OnGetMessagesRun() {
            @Override
            public void OnGetMessagesRun(List<Message> list) {
                //TUDO EM UI THREAD
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        layoutc.removeAllViews();
                        String lastQem = null;

                        for(Message message : list) {
                            layoutc.addView(getLayoutMessage(message,lastQem));
                            lastQem = message.getQuemEnviou();

                            //scroll
                            findViewById(R.id.chats_scroll_chat).post(new Runnable() {
                                @Override
                                public void run() {
                                    ((ScrollView) findViewById(R.id.chats_scroll_chat)).fullScroll(View.FOCUS_DOWN);
                                }
                            });
                        }

                    }
                });
            }
        });

        // Setting the click listener replaces the one from any earlier chat, so sends go to the
        // current amigoid. Whitespace-only input is ignored, and the box is cleared after the send
        // call.
        findViewById(R.id.chats_enviar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mess = ((EditText)findViewById(R.id.chats_chat_edit)).getText().toString().trim();
                if(mess.length() > 0){
                    Social.enviaMensagem(MainActivity.user.getId(), amigoid, mess, MainActivity.user.getNome(),null);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((EditText)findViewById(R.id.chats_chat_edit)).setText("");
                        }
                    });
                }
            }
        });

        ((EditText)findViewById(R.id.chats_chat_edit)).setFilters(new InputFilter[] { filter });

        // Press and hold records, dragging left past half the recording bar cancels, and lifting
        // sends. x keeps the touch position from the press.
        findViewById(R.id.chats_record).setOnTouchListener(new View.OnTouchListener() {
            float x = 0;
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Without the permission the event is consumed and a request is made; recording
                // can start only on a later press.
                if(!requestAudioPermissions(Chats.this)) return true;

                switch (event.getAction())
                {

                    case MotionEvent.ACTION_DOWN:
                        try {
                            // A fresh push key names each recording. A failure to start is caught,
                            // leaving isGravando false, so later move and up events are ignored.
                            keyAudio = FirebaseDatabase.getInstance().getReference().push().getKey();
                            recordAudio.startRecording(keyAudio);
                            isGravando = true;
                            timeGravando = System.currentTimeMillis();
                            setLayoutGravando(true);
                            x = event.getX();

                            // Updates the label every 100 ms with whole seconds, for example 2500
                            // ms gives 2s. The UI-side check of isGravando again covers a
                            // recording that ended between the post and the run.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while(isGravando){
                                        try {
                                            Thread.sleep(100);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(isGravando)
                                                    ((TextView)findViewById(R.id.chats_text_gravando)).setText("Gravando... "+(System.currentTimeMillis()-timeGravando)/1000+"s. ← Arraste para cancelar");
                                            }
                                        });
                                    }
                                }
                            }).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        break;

                    case MotionEvent.ACTION_MOVE:
                        if(isGravando) {
                            RelativeLayout.LayoutParams mParamsAll = (RelativeLayout.LayoutParams)findViewById(R.id.chats_record).getLayoutParams();
                            // Drag distance is the press x plus the margin already applied minus
                            // the current x. The margin moves the button left with the finger, so
                            // the value grows as the finger travels left, and it is clamped at 0.
                            float v = x + mParamsAll.rightMargin - event.getX();
                            if(v < 0) v = 0;
                            // Beyond half the bar's width the recording is stopped and its file
                            // deleted, and isGravando is cleared so later moves and the release do
                            // nothing.
                            if (v > (((RelativeLayout) findViewById(R.id.chats_relative_gravando)).getWidth() / 2f)) {
                                try {
                                    recordAudio.stopRecording();
                                    recordAudio.deleteFile();
                                } catch (Exception e) {
                                }
                                setLayoutGravando(false);
                                isGravando = false;
                            } else {
                                mParamsAll.rightMargin = (int) v;
                                ((RelativeLayout) findViewById(R.id.chats_relative_gravando)).updateViewLayout(findViewById(R.id.chats_record), mParamsAll);
                            }
                        }

                        break;

                    // A failing stop counts as a cancel: the file is deleted and the layout
                    // restored. Recordings under 300 ms are discarded the same way even when stop
                    // succeeded.
                    case MotionEvent.ACTION_UP:
                        if(isGravando) {
                            isGravando = false;
                            boolean cancel = false;
                            try {
                                recordAudio.stopRecording();
                            } catch (Exception e) {
                                cancel = true;

                                setLayoutGravando(false);
                                recordAudio.deleteFile();
                            }
                            if ((System.currentTimeMillis() - timeGravando) < 300) {
                                recordAudio.deleteFile();
                                setLayoutGravando(false);
                            } else {
                                if (cancel) return true;

                                // The folder name is whole days since the epoch: 1,700,000,000,000
                                // ms divided by 86,400,000 gives 19675.
                                String fileName = "" + (System.currentTimeMillis() / (1000 * 60 * 60 * 24));
                                AudioStorage.upload(keyAudio, fileName, new Runnable() {//erro
                                    @Override
                                    public void run() {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                setLayoutGravando(false);
                                            }
                                        });
                                        Toast.makeText(Chats.this, "Erro ao fazer o upload do áudio", Toast.LENGTH_SHORT).show();
                                    }
                                }, new Runnable() {//sucesso
                                    @Override
                                    public void run() {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                setLayoutGravando(false);
                                            }
                                        });

                                        // The audio message body is "|audio|" + folder + "/" +
                                        // key. Splitting on '|' gives three parts, which is how
                                        // getLayoutMessage and the rows tell audio from text.
                                        Social.enviaMensagem(MainActivity.user.getId(), amigoid, "|audio|" + fileName + "/" + keyAudio, MainActivity.user.getNome(),null);

                                    }
                                }, Chats.this);
                                ((TextView)findViewById(R.id.chats_text_gravando)).setText("Enviado...");
                                // The record button stays hidden until either upload callback
                                // calls setLayoutGravando(false), which shows it again.
                                findViewById(R.id.chats_record).setVisibility(View.INVISIBLE);
                            }
                        }

                        break;
                }

                return true;
            }
        });

    }

    /**
     * Removes '|' from typed or pasted text so a text message never splits into more than two
     * parts and is taken for audio; returning null keeps input that has no '|' unchanged.
     */
    private InputFilter filter = (source, start, end, dest, dstart, dend) -> {
        if (source == null || !("" + source).contains("|"))
            return null;
        return ("" + source.subSequence(start, end)).replace("|", "");
    };

    /**
     * Only one MediaPlayer exists at a time; viewPLaying is the player view it currently drives
     * and is set only after player has been created.
     */
    MediaPlayer player;
    View viewPLaying;

    private View getLayoutMessage(Message message, @Nullable String lastQem){
        // A cached view is returned as built, with the grouping and day separator it got the first
        // time.
        if(mapmessages.containsKey(message.getKey())) return mapmessages.get(message.getKey());
        boolean isEu = message.getQuemEnviou().equals(MainActivity.user.getId());
        boolean isSame = (lastQem != null && lastQem.equals(message.getQuemEnviou()));
        int d4 = Tools.dip2px(this,4);
        LinearLayout layout2 = new LinearLayout(this);
        LinearLayout.LayoutParams mParams2 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Own messages sit right with 48 dp on the left and 16 dp on the right (d4 times 12 and
        // 4); others are mirrored. A bubble that follows one from the same sender gets no top
        // margin.
        mParams2.setMargins(isEu ? d4*12 : d4*4,isSame ? 0 : d4,isEu ? d4*4 : d4*12,0);
        layout2.setLayoutParams(mParams2);
        layout2.setGravity(isEu ? Gravity.RIGHT : Gravity.LEFT);
        layout2.setOrientation(LinearLayout.VERTICAL);
        //baloon
        LinearLayout maconha = new LinearLayout(this);
        LinearLayout.LayoutParams mParams3 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mParams3.setMargins(0,0,0,d4);
        maconha.setLayoutParams(mParams3);
        maconha.setBackgroundDrawable(getResources().getDrawable(R.drawable.chat_balao));
        maconha.setOrientation(LinearLayout.HORIZONTAL);
        maconha.setPadding(d4*3,d4,d4*2,d4);
        maconha.setGravity(Gravity.BOTTOM);
        layout2.addView(maconha);

        TextView text = new TextView(this);
        text.setTextSize(16);
        LinearLayout.LayoutParams mParamsText = new LinearLayout.LayoutParams( 0, LinearLayout.LayoutParams.WRAP_CONTENT,1);
        text.setLayoutParams(mParamsText);
        maconha.addView(text);

        TextView date = new TextView(this);
        LinearLayout.LayoutParams mParamsDate = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mParamsDate.gravity = Gravity.BOTTOM;
        date.setLayoutParams(mParamsDate);
        date.setGravity(Gravity.BOTTOM);
        date.setTextSize(10);
        date.setPadding(d4*2,0,0,0);

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String strDate = sdf.format(new Date(message.getTime()));
        date.setText(strDate);

        maconha.addView(date);

        // Audio is detected by the '|' split having more than two parts. Example:
        // "|audio|19675/key" gives array[2] = "19675/key" and file name "key"; plain "hi" gives
        // one part.
        String[] array = message.getMessage().split("\\|");
        if(array.length > 2){ //é um audio
            text.setText("Áudio: baixando...");
            // The player view starts hidden at index 1, between text and time, and is shown by
            // runAudioSuccess. The balloon is switched to full width so the player has room.
            View view = getLayoutInflater().inflate(R.layout.layout_mediaplayerview,null);
            view.setVisibility(View.GONE);
            maconha.addView(view,1,new LinearLayout.LayoutParams( 0, LinearLayout.LayoutParams.WRAP_CONTENT,1));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,0,0,d4);
            layout2.updateViewLayout(maconha,params);//muda o layoutparams da tela se for audio

            String[] um = array[2].split("/");
            String filename = um[um.length-1];

            AudioStorage.download(array[2], runAudioSuccess(filename,text,maconha,view),runAudioErro(array[2],text,maconha,view),this);

        }else{
            text.setText(message.getMessage());
        }


        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(message.getTime());
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(lastDay);

        // A day separator is added before the first message built, or when Calendar.DAY_OF_YEAR
        // differs from that of the last separated message.
        if(lastDay == 0 || now.get(Calendar.DAY_OF_YEAR) != last.get(Calendar.DAY_OF_YEAR)){

            LinearLayout linearCompartilha = new LinearLayout(this);
            linearCompartilha.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams mParamsAll = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mParamsAll.topMargin = Tools.dip2px(this,4);
            linearCompartilha.setLayoutParams(mParamsAll);


            // Long date in the device's default locale, centred above a one-pixel black line.
            SimpleDateFormat dataFormatada = new SimpleDateFormat("dd 'de' MMMM 'de' yyyy", Locale.getDefault());
            TextView textSplit = new TextView(this);
            textSplit.setText(dataFormatada.format(now.getTime()));
            textSplit.setTextSize(12);
            textSplit.setGravity(Gravity.CENTER_HORIZONTAL);
            textSplit.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            linearCompartilha.addView(textSplit);

            LinearLayout linha = new LinearLayout(this);
            LinearLayout.LayoutParams mParams4 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, 1);
            mParams4.bottomMargin = Tools.dip2px(this,2);
            linha.setLayoutParams(mParams4);
            linha.setBackgroundColor(Color.BLACK);
            linha.setOrientation(LinearLayout.VERTICAL);
            linearCompartilha.addView(linha);

            // The bubble is wrapped together with its separator and cached as one view, so later
            // redraws keep the separator.
            linearCompartilha.addView(layout2);
            mapmessages.put(message.getKey(),linearCompartilha);
            lastDay = message.getTime();
            return linearCompartilha;
        }
        mapmessages.put(message.getKey(),layout2);
        return layout2;
    }

    /**
     * Switches between list mode (search, friend results, conversation list) and chat mode
     * (message area and send bar).
     */
    private void setLayout(boolean chat){
        if(chat){
            findViewById(R.id.chats_amigos).setVisibility(View.GONE);
            findViewById(R.id.chats_todos_content).setVisibility(View.GONE);
            findViewById(R.id.chats_amigos).setVisibility(View.GONE);
            findViewById(R.id.chats_busca_edit).setVisibility(View.GONE);

            findViewById(R.id.chats_layout_enviar).setVisibility(View.VISIBLE);
            findViewById(R.id.chats_chat_content).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.chats_amigos).setVisibility(View.VISIBLE);
            findViewById(R.id.chats_todos_content).setVisibility(View.VISIBLE);
            findViewById(R.id.chats_amigos).setVisibility(View.VISIBLE);
            findViewById(R.id.chats_busca_edit).setVisibility(View.VISIBLE);

            findViewById(R.id.chats_layout_enviar).setVisibility(View.GONE);
            findViewById(R.id.chats_chat_content).setVisibility(View.GONE);
        }
    }

    /**
     * Returns a Runnable that moves to the UI thread, replaces the status text with the player,
     * and sets the duration label and seek maximum from the downloaded file.
     */
    private Runnable runAudioSuccess(String filename, TextView text, LinearLayout maconha, View view){
        return () -> handler.post(() -> {
            text.setText("");
            text.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            int timelong = AudioStorage.getLengtgAudio(filename,this);
            TextView time = view.findViewById(R.id.playertime);
            SeekBar seek = view.findViewById (R.id.player_seek);
            ImageView playerplay = view.findViewById (R.id.playerplay);

            time.setText(Tools.getStringTime(timelong));
            seek.setMax (timelong);
            playerplay.setOnClickListener(view1 -> {
                // Tapping the view that is playing pauses it. Otherwise any other playing view is
                // stopped and its icon reset, and a new player is started.
                if (viewPLaying != null && viewPLaying == view && player.isPlaying()) {
                    player.pause();
                    playerplay.setImageResource(R.drawable.play);
                } else {
                    try {

                        if(viewPLaying != null && viewPLaying != view && player.isPlaying()){
                            ((ImageView) viewPLaying.findViewById(R.id.playerplay)).setImageResource(R.drawable.play);
                            player.stop();
                        }

                        // A new MediaPlayer replaces the previous one, which is released, so a
                        // pause cannot be resumed on it. Playback instead restarts at the seek
                        // bar's progress, which holds the paused position.
                        MediaPlayer anterior = player;
                        player = new MediaPlayer();
                        if(anterior != null) anterior.release();

                        // On completion the bar returns to 0 and the icon to play, so the next tap
                        // starts from the beginning.
                        player.setOnCompletionListener(player1 -> handler.post(() -> {
                            seek.setProgress(0);
                            playerplay.setImageResource(R.drawable.play);
                        }));
                        player.setDataSource (RecordAudio.getFilename(filename,this));
                        player.prepare ();
                        player.seekTo (seek.getProgress());
                        player.start ();

                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }




                    ((ImageView) view.findViewById(R.id.playerplay)).setImageResource(R.drawable.pause);
                    viewPLaying = view;
                    // Polls every 33 ms while this view's audio plays, posting only when the
                    // position changed. The loop ends when playback stops or another view takes
                    // over viewPLaying.
                    new Thread(() -> {
                        while (player.isPlaying() && viewPLaying == view){
                            try {
                                Thread.sleep(33);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if(player.getCurrentPosition() == seek.getProgress()) continue;

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(player.isPlaying()) {
                                        seek.setProgress(player.getCurrentPosition());
                                        time.setText(Tools.getStringTime(player.getCurrentPosition()));
                                    }
                                }
                            });

                        }
                    }).start();
                }
            });


            // Scrolls to the bottom again, since showing the player changed the bubble's height.
            findViewById(R.id.chats_scroll_chat).post(() -> ((ScrollView) findViewById(R.id.chats_scroll_chat)).fullScroll(View.FOCUS_DOWN));
        });
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back arrow: leave chat mode first, and close only from the list.
        if(viewUltimasChat != null && viewUltimasChat.getParent() != null) {
            ((LinearLayout)findViewById(R.id.headerc)).removeView(viewUltimasChat);
            setLayout(false);
        }else{
            super.onBackPressed();
        }
    }

    /**
     * On a failed download the status shows a tap-to-retry label. The retry reuses both callbacks
     * and takes the file name after the last '/', matching the split in getLayoutMessage:
     * "19675/key" gives "key".
     */
    private Runnable runAudioErro(String fileName, TextView text, LinearLayout maconha, View view){
        return () -> handler.post(() -> {
            text.setText("Áudio: clique para baixar");
            maconha.setOnClickListener(v -> {
                text.setText("Áudio: Baixando...");
                AudioStorage.download(fileName,runAudioSuccess(fileName.substring(fileName.lastIndexOf('/') + 1),text,maconha,view),runAudioErro(fileName,text,maconha,view),this);
            });
        });
    }

    /**
     * Entering recording mode hides the text box and send button. Leaving it resets the drag
     * margin to 0 and shows the record button again, which a sent recording had hidden.
     */
    private void setLayoutGravando(boolean gravando){
        if(gravando){
            findViewById(R.id.chats_linear_gravando).setVisibility(View.VISIBLE);
            findViewById(R.id.chats_text_gravando).setVisibility(View.VISIBLE);
            findViewById(R.id.chats_enviar).setVisibility(View.GONE);
            findViewById(R.id.chats_chat_edit).setVisibility(View.GONE);
        }else{
            RelativeLayout.LayoutParams mParamsAll = (RelativeLayout.LayoutParams)findViewById(R.id.chats_record).getLayoutParams();
            mParamsAll.rightMargin = 0;
            ((RelativeLayout) findViewById(R.id.chats_relative_gravando)).updateViewLayout(findViewById(R.id.chats_record), mParamsAll);
            findViewById(R.id.chats_linear_gravando).setVisibility(View.GONE);
            findViewById(R.id.chats_text_gravando).setVisibility(View.GONE);
            findViewById(R.id.chats_enviar).setVisibility(View.VISIBLE);
            findViewById(R.id.chats_chat_edit).setVisibility(View.VISIBLE);
            findViewById(R.id.chats_record).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Conversation row. A tap opens the chat with the partner taken from the constructor's
     * summary, passing the field, which update keeps current.
     */
    public class ViewUltimas extends LinearLayout {

        private TextView tmessage;
        private TextView tnome;
        private TextView tdate;
        private UltimaMensagem ultimaMensagem;
        private String nomeDele;

        public ViewUltimas(Context context, UltimaMensagem ultimaMensagem) {
            super(context);
            setOnClickListener(v -> {
                startChat(ultimaMensagem.getQ1().equals(MainActivity.user.getId()) ? ultimaMensagem.getQ2() : ultimaMensagem.getQ1(),this.ultimaMensagem);
            });
            this.ultimaMensagem = ultimaMensagem;

            // A summary whose Q1 is the user counts as read, as does one flagged lida; unread rows
            // show name, text and date in bold.
            boolean lida1 = (ultimaMensagem.getQ1().equals(MainActivity.user.getId()) || ultimaMensagem.isLida());
            String quem = ultimaMensagem.getQ1().equals(MainActivity.user.getId()) ?  ultimaMensagem.getQ2() : ultimaMensagem.getQ1();
            boolean isEu = ultimaMensagem.getQ1().equals(MainActivity.user.getId());

            // Only summaries with a nonzero date get the tinted background and a date label.
            if(ultimaMensagem.getDate() != 0) setBackgroundColor(Color.argb(30,255,255,255));

            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams mParamsAll = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mParamsAll.setMargins(0, Tools.dip2px(Chats.this,4),0,0);
            setLayoutParams(mParamsAll);
            int d8 = Tools.dip2px(Chats.this,8);
            setPadding(d8,d8,d8,d8);

            ImageView im = new ImageView(Chats.this);
            LinearLayout.LayoutParams mParamsim = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            im.setLayoutParams(mParamsim);
            im.setAdjustViewBounds(true);
            im.setMaxWidth(Tools.dip2px(Chats.this,48));
            addView(im);

            LinearLayout layoutTxt = new LinearLayout(Chats.this);
            LinearLayout.LayoutParams mParamsTxt = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1);
            mParamsTxt.setMargins(d8,0,0,0);
            layoutTxt.setLayoutParams(mParamsTxt);
            layoutTxt.setGravity(Gravity.CENTER_VERTICAL);
            layoutTxt.setOrientation(LinearLayout.VERTICAL);
            addView(layoutTxt);

            tnome = new TextView(Chats.this);
            if(!lida1) tnome.setTypeface(null, Typeface.BOLD);
            tnome.setTextSize(16);
            LinearLayout.LayoutParams mParamsNome = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tnome.setLayoutParams(mParamsNome);
            tnome.setGravity(Gravity.LEFT);
            tnome.setPadding(d8,0,0,0);
            layoutTxt.addView(tnome);

            String[] array = ultimaMensagem.getMessage().split("\\|");
            tmessage = new TextView(Chats.this);
            if(!lida1) tmessage.setTypeface(null, Typeface.BOLD);
            LinearLayout.LayoutParams mParamsMessage = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tmessage.setLayoutParams(mParamsMessage);
            tmessage.setGravity(Gravity.LEFT);
            tmessage.setTextSize(12);

            // The user's own last message shows at once with "você: ". The partner's is shown only
            // after the name loads, since the name is the prefix; audio appears as "Áudio".
            if(isEu && ultimaMensagem.getMessage().length() > 0) tmessage.setText("você: "+  ((array.length > 2) ? "Áudio" : ultimaMensagem.getMessage()));

            tmessage.setSingleLine();
            tmessage.setPadding(d8,0,0,0);
            layoutTxt.addView(tmessage);

            tdate = new TextView(Chats.this);
            tdate.setTextSize(12);
            if(!lida1) tdate.setTypeface(null, Typeface.BOLD);

            LinearLayout.LayoutParams mParamsTime = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tdate.setLayoutParams(mParamsTime);

            SimpleDateFormat df = new SimpleDateFormat("dd-MMM HH:mm");
            Date date = new Date(ultimaMensagem.getDate());
            if(ultimaMensagem.getDate() != 0) tdate.setText(df.format(date));
            addView(tdate);




            FirebaseDatabase.getInstance().getReference().child("users").child(quem).child("pp").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (!dataSnapshot.exists()) {
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Tools.getPP(dataSnapshot.getValue(Integer.class),quem,Tools.dip2px(Chats.this,48),im,Chats.this);
                        }
                    });
                }

                @Override
                public void onCancelled(DatabaseError error) {

                }
            });
            FirebaseDatabase.getInstance().getReference().child("users").child(quem).child("nome").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (!dataSnapshot.exists()) return;

                    // nomeDele is kept so that update can prefix later messages without reading
                    // the name again.
                    nomeDele = dataSnapshot.getValue(String.class);
                    tnome.setText(nomeDele);
                    if(!isEu && ultimaMensagem.getMessage().length() > 0) tmessage.setText(nomeDele+": "+((array.length > 2) ? "Áudio" : ultimaMensagem.getMessage()));
                }

                @Override
                public void onCancelled(DatabaseError error) {

                }
            });

        }

        /**
         * Replaces the summary, then refreshes the date, the text (with "você: " or the cached
         * partner name) and the bold state by the same read rule as the constructor.
         */
        public void update(UltimaMensagem ultimaMensagem){
            boolean lida1 = (ultimaMensagem.getQ1().equals(MainActivity.user.getId()) || ultimaMensagem.isLida());
            boolean isEu = ultimaMensagem.getQ1().equals(MainActivity.user.getId());
            this.ultimaMensagem = ultimaMensagem;
            SimpleDateFormat df = new SimpleDateFormat("dd-MMM HH:mm");
            Date date = new Date(ultimaMensagem.getDate());
            if(ultimaMensagem.getDate() != 0) tdate.setText(df.format(date));
            if(ultimaMensagem.getMessage().length() > 0) tmessage.setText((isEu ? "você: " : nomeDele+": ")+  ((ultimaMensagem.getMessage().split("\\|").length > 2) ? "Áudio" : ultimaMensagem.getMessage()));
            if(lida1){
                tnome.setTypeface(null, Typeface.NORMAL);
                tmessage.setTypeface(null, Typeface.NORMAL);
                tdate.setTypeface(null, Typeface.NORMAL);

            }else{
                tnome.setTypeface(null, Typeface.BOLD);
                tmessage.setTypeface(null, Typeface.BOLD);
                tdate.setTypeface(null, Typeface.BOLD);
            }
        }

        public UltimaMensagem getUltimaMensagem() {
            return ultimaMensagem;
        }
    }

    //Verifica a permissão de gravar áudio e a pede ao usuário quando falta
    public static boolean requestAudioPermissions(Activity activity) {
        // Returns true only when the permission is already granted. Otherwise it asks for it,
        // adding a toast in the rationale case, and returns false; the user's answer arrives
        // later, so the caller must wait for another press.
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.RECORD_AUDIO)) {
                Toast.makeText(activity, "Deixe-nos capturar áudio", Toast.LENGTH_LONG).show();
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        MY_PERMISSIONS_RECORD_AUDIO);
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        MY_PERMISSIONS_RECORD_AUDIO);
            }

        }else if(ContextCompat.checkSelfPermission(activity, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED){
            return true;
        }
        // Reached only when the permission was missing and a request has just been made.
        return false;
    }
    @Override
    public void onDestroy() {
        // Clears the static flag, then unregisters the open chat's listener and the
        // conversation-summary listener; the single-value name and avatar reads need no removal.
        isRunning = false;
        if(valuechat != null) Social.removeGetMessagesListenner(valuechat, MainActivity.user.getId(), amigoChat);
        Social.removeGetUltimasConversasListener(ultimas, MainActivity.user.getId());
        super.onDestroy();
    }

    /**
     * Static, so it reflects whether any instance of this screen is between onCreate and
     * onDestroy.
     */
    public static boolean isRunning = false;
}
