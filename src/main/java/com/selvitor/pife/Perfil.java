/*
 * Lets a signed-in player see and edit their profile: change the nick, step through the preset
 * "pp" pictures, attach an email and password to an account without an email, or sign in to
 * another one. It also crops and uploads a custom picture from the gallery. A ValueEventListener
 * on the database node "users/<uid>" fills the shared user field and calls refresh_ui, which
 * rebinds the save and picture buttons and then calls refreshButtons to enable controls from the
 * text fields. The upload dialog shares the crop state (c_width, c_marginl, c_margint, bm_img,
 * uploadView) with the touch, scale, picker-result and cropping methods.
 */
package com.selvitor.pife;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import recursos.Pilha;

import social.Tools;
import social.User;

import visual.AlertPife;
import visual.ImageLoader;

public class Perfil extends AppCompatActivity {

    /**
     * Firebase auth instance, set in onCreate; fUser is re-read from it in onStart and after each
     * successful sign-in.
     */
    FirebaseAuth mAuth;
    FirebaseUser fUser;
    User user;
    /**
     * Index of the preset picture currently shown, seeded from user.getPp() in refresh_ui and
     * stepped by the arrow buttons.
     */
    int pselect;
    /**
     * Created on the main thread in onCreate so the upload callbacks can post their UI changes
     * back to it.
     */
    Handler handler;
    /**
     * Shared listener for the signed-in user's node; the same instance is attached and removed, so
     * sign-in and onDestroy can detach exactly what was attached.
     */
    private final ValueEventListener vuser = new ValueEventListener() {

        @Override
        public void onDataChange(DataSnapshot snapshot) {
            // A missing node or a value that maps to null leaves the previous user and UI
            // untouched.
            if (snapshot.exists()) {
                user = snapshot.getValue(User.class);
                if (user != null) {
                    refresh_ui();
                }
            }
        }

        // Read errors are ignored; the screen keeps its last state.
        @Override
        public void onCancelled(DatabaseError error) {

        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfil);
        mAuth = FirebaseAuth.getInstance();
        handler = new Handler();
        // The detector forwards pinch gestures on the crop canvas to MyOnScaleGestureListener,
        // which resizes the crop circle.
        scaleGestureDetector = new ScaleGestureDetector(this, new MyOnScaleGestureListener());

        // Back arrow: runs the shared click-out runnable, then closes the screen.
        findViewById(R.id.voltap).setOnClickListener(v -> {
            MainActivity.RUN_CLICK_OUT.run();
            finish();
        });
        
        findViewById(R.id.perfil_upload).setOnClickListener(v -> {
            // Ignored until the user node has loaded, since the upload path is built from
            // user.getId().
            if (user != null) {
                MainActivity.RUN_CLICK_IN.run();
                uploadPhoto();
            }
        });

        findViewById(R.id.perfil_alerta).setOnClickListener(v -> {
            MainActivity.RUN_CLICK_IN.run();

            AlertPife alert = new AlertPife(this);
            alert.setTitle("Conta provisória");
            alert.setMessage("Você está com uma conta provisória. Preencha ela com email e senha, para poder acessá-la para sempre e nunca perder o seu progresso." +
                    "\n\n" +
                    "(ou caso já tenha uma conta, entre nela preenchendo email e senha e clicando em 'entrar'.)"
            );
            alert.setButtonVermelho("Ok", view -> alert.dismiss());
            alert.setOnDismissListener(dialog -> MainActivity.RUN_CLICK_OUT.run());
            alert.show();
        });

        // Signs in with the typed email and password; on success the node listener moves from the
        // old user to the new uid.
        findViewById(R.id.perfil_login).setOnClickListener(v -> {
            MainActivity.RUN_CLICK_IN.run();

            String email = ((EditText) findViewById(R.id.perfil_e)).getText().toString();
            String senha = ((EditText) findViewById(R.id.perfil_s)).getText().toString();
            mAuth.signInWithEmailAndPassword(email, senha).addOnCompleteListener(this, task -> {
                if (task.isSuccessful()) {

                    fUser = mAuth.getCurrentUser();
                    DatabaseReference myRef;

                    // Detach from the previous user's node first, otherwise updates for both
                    // accounts would keep overwriting the shared user field.
                    if (user != null) {
                        myRef = FirebaseDatabase.getInstance().getReference();
                        myRef.child("users").child(user.getId()).removeEventListener(vuser);
                    }

                    myRef = FirebaseDatabase.getInstance().getReference();
                    myRef.child("users").child(fUser.getUid()).addValueEventListener(vuser);

                    // Both run straight away with the old user object; the new node's data then
                    // arrives through vuser and refreshes again.
                    refreshButtons();
                    refresh_ui();
                }
                else {
                    // Shows the exception's own text, so the message depends on what Firebase
                    // reports.
                    Toast.makeText(this, task.getException().toString(), Toast.LENGTH_SHORT).show();
                }
            });

        });

        ((EditText) findViewById(R.id.perfil_s)).addTextChangedListener(tw);
        ((EditText) findViewById(R.id.perfil_e)).addTextChangedListener(tw);
        ((EditText) findViewById(R.id.perfil_nick)).addTextChangedListener(tw);

        // The chip stack and count come from the static MainActivity.user, not from this screen's
        // user field, and are set once here.
        ImageLoader il = new ImageLoader();
        il.loadFichas(ModoOnline.dpToPx(32, this), this);
        Pilha pilha = new Pilha(il, this);
        pilha.set(MainActivity.user.getFichas());
        ((RelativeLayout) findViewById(R.id.perfil_fichas)).addView(pilha.getView());
        ((TextView) findViewById(R.id.perfil_fichastxt)).setText(MainActivity.user.getFichas()+"");
        findViewById(R.id.perfil_comprar).setOnClickListener(v -> {
            MainActivity.RUN_CLICK_IN.run();
            startActivity(new Intent(this, BuyActivity.class));
        });
    }

    /**
     * Re-evaluates button states on every edit of the nick, email or password field.
     */
    TextWatcher tw = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            refreshButtons();
        }
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {}
        public void afterTextChanged(Editable editable) {}
    };

    public void refreshButtons() {
        EditText perfil_nick = findViewById(R.id.perfil_nick);
        EditText perfil_e = findViewById(R.id.perfil_e);
        EditText perfil_s = findViewById(R.id.perfil_s);

        boolean valid_e = Patterns.EMAIL_ADDRESS.matcher(perfil_e.getText()).matches();

        boolean btn = perfil_s.getText().length() >= 6;
        boolean btn2 = perfil_nick.getText().length() >= 6;

        // An account counts as having an email only when getEmail() is non-null and non-empty;
        // this decides whether the link and login controls apply at all.
        boolean temEmail = fUser.getEmail() != null && fUser.getEmail().length() > 0;
        findViewById(R.id.perfil_salva).setEnabled(btn2 || (!temEmail && valid_e && btn));

        if (!temEmail) {
            findViewById(R.id.perfil_alerta).setVisibility(View.VISIBLE);
            findViewById(R.id.perfil_login).setEnabled(valid_e && btn);
        }
        else {
            findViewById(R.id.perfil_alerta).setVisibility(View.INVISIBLE);
            findViewById(R.id.perfil_login).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Attaches the node listener only while no user has loaded yet; with no signed-in user nothing
     * is attached and the screen stays unfilled.
     */
    @Override
    public void onStart() {
        super.onStart();
        fUser = mAuth.getCurrentUser();
        if (fUser != null) {
            DatabaseReference myRef = FirebaseDatabase.getInstance().getReference();
            if (user == null) {
                myRef.child("users").child(fUser.getUid()).addValueEventListener(vuser);
            }
        }
    }

    /**
     * Rebuilds the view from the current user and fUser: hides the email/password panel when an
     * email exists, rebinds the save and arrow buttons, and loads the current picture. It is
     * called on every data change, and each setOnClickListener replaces the earlier listener
     * instead of adding one more.
     */
    private void refresh_ui() {
        final DatabaseReference myRef = FirebaseDatabase.getInstance().getReference();

        if (fUser.getEmail() != null && fUser.getEmail().length() > 0) {
            findViewById(R.id.emailsenhapanel).setVisibility(View.GONE);
        } else {
            findViewById(R.id.emailsenhapanel).setVisibility(View.VISIBLE);
        }

        // One save click can both link credentials and rename; the nick step below runs whether or
        // not the linking step ran or succeeded.
        findViewById(R.id.perfil_salva).setOnClickListener(v -> {
            MainActivity.RUN_CLICK_IN.run();

            // Linking only runs for accounts without an email; it turns the current account into
            // an email/password one while keeping its uid.
            if (fUser.getEmail() == null || fUser.getEmail().length() <= 0) {
                String email = ((EditText) findViewById(R.id.perfil_e)).getText().toString();
                String senha = ((EditText) findViewById(R.id.perfil_s)).getText().toString();
                if (isValidEmail(email)) {
                    if (senha.length() >= 6) {
                        AuthCredential credential = EmailAuthProvider.getCredential(email, senha);
                        mAuth.getCurrentUser().linkWithCredential(credential).addOnCompleteListener(this, task -> {
                            if (task.isSuccessful()) {
                                Toast.makeText(this, "Email e senha vinculados com sucesso", Toast.LENGTH_SHORT).show();
                                // Refreshing after linking hides the email panel and login
                                // controls, because fUser now reports an email.
                                refresh_ui();
                            }
                            else {
                                Toast.makeText(this, "Tivemos Problemas.", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                    else {
                        Toast.makeText(this, "Senha muito curta", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Email inválido", Toast.LENGTH_SHORT).show();
                }
            }

            String nick = ((EditText) findViewById(R.id.perfil_nick)).getText().toString();

            // Nick rule: at least 6 characters, the same threshold refreshButtons uses for
            // enabling save.
            if (nick.length() >= 6) {
                final Handler h = new Handler();
                // The nick is written twice: lowercased under "n" and as typed under "nome".
                FirebaseDatabase.getInstance().getReference().child("users").child(user.getId()).child("n").setValue(nick.toLowerCase());
                FirebaseDatabase.getInstance().getReference().child("users").child(user.getId()).child("nome").setValue(nick).addOnCompleteListener(task -> {
                    Toast.makeText(this, "Nick alterado com sucesso", Toast.LENGTH_SHORT).show();
                    // The completion listener may run outside the main thread's flow, so the hint
                    // update is posted through a Handler created in the click handler.
                    h.post(() -> {
                        ((EditText) findViewById(R.id.perfil_nick)).setHint(nick);
                        ((EditText) findViewById(R.id.perfil_nick)).setText("");
                    });
                });
            }
            else {
                Toast.makeText(this, "Nick muito curto", Toast.LENGTH_SHORT).show();
            }
        });

        // Loads picture pselect at 96dp for this user id into the profile ImageView.
        pselect = user.getPp();
        Tools.getPP(pselect, user.getId(), Tools.dip2px(this, 96), (ImageView) findViewById(R.id.perfilpp), this);
        findViewById(R.id.perfilsb).setOnClickListener(v -> {
            MainActivity.RUN_CLICK_IN.run();
            // Steps back one preset, adding MAX_PP before the modulo so it never goes negative:
            // from 0 it wraps to MAX_PP - 1.
            pselect = (pselect + Tools.MAX_PP - 1) % Tools.MAX_PP;
            Tools.getPP(pselect, null, 0, (ImageView) findViewById(R.id.perfilpp), null);
            // Every arrow press writes the new index to "pp" at once; the node listener then calls
            // refresh_ui again with it.
            myRef.child("users").child(user.getId()).child("pp").setValue(pselect);
        });
        findViewById(R.id.perfilsf).setOnClickListener(v -> {
            MainActivity.RUN_CLICK_IN.run();
            // Steps forward one preset: from MAX_PP - 1 it wraps to 0.
            pselect = (pselect + 1) % Tools.MAX_PP;
            Tools.getPP(pselect, null, 0, (ImageView) findViewById(R.id.perfilpp), null);
            myRef.child("users").child(user.getId()).child("pp").setValue(pselect);
        });

        ((EditText) findViewById(R.id.perfil_nick)).setHint(user.getNome());
        refreshButtons();
   }

    public static boolean isValidEmail(CharSequence target) {
        return (!TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    @Override
    public void onDestroy() {
        // Detaches the node listener for the current uid when the screen is destroyed.
        FirebaseDatabase.getInstance().getReference().child("users").child(fUser.getUid()).removeEventListener(vuser);
        super.onDestroy();
    }

    /**
     * Request code for the gallery picker, matched in onActivityResult.
     */
    private static final int RESULT_LOAD_IMG = 14;

    /**
     * Diameter of the crop circle in on-screen pixels of upload_image; c_marginl and c_margint
     * hold its centre, not its edge.
     */
    private float c_width;
    private float c_marginl = 0;
    private float c_margint = 0;
    /**
     * Set when a second finger joins a gesture and stays set until the next ACTION_DOWN, so
     * panning pauses for the rest of a pinch.
     */
    boolean isMultiple = false;
    /**
     * Set by refresh_circle; adjustmargins, getCircleBm and onActivityResult read the dialog's
     * views through it.
     */
    private View uploadView;
    ScaleGestureDetector scaleGestureDetector;

    private Bitmap bm_img;
    /**
     * Counts finished uploads of the current attempt; reset to 0 each time OK is pressed.
     */
    private int sucesses = 0;

    /**
     * Builds the non-cancelable crop dialog, wires OK, pick, cancel and the touch handling, then
     * opens the gallery picker right away.
     */
    private void uploadPhoto() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false);

        View uploadview = getLayoutInflater().inflate(R.layout.layout_upload, null);
        alert.setView(uploadview); // set the custom layout
        AlertDialog dialog = alert.create();

        // OK hides the crop views, shows progress and disables both buttons, then uploads one
        // circular PNG per size in Tools.ppsizes.
        uploadview.findViewById(R.id.upload_button_ok).setOnClickListener(view -> {
            MainActivity.RUN_CLICK_IN.run();

            final FirebaseStorage storage = FirebaseStorage.getInstance();
            uploadview.findViewById(R.id.upload_image).setVisibility(View.INVISIBLE);
            uploadview.findViewById(R.id.upload_im_canvas).setVisibility(View.INVISIBLE);

            uploadview.findViewById(R.id.upload_progress).setVisibility(View.VISIBLE);
            ((Button) uploadview.findViewById(R.id.upload_button_ok)).setEnabled(false);
            ((Button) uploadview.findViewById(R.id.upload_button)).setEnabled(false);

            sucesses = 0;
            for (int size : Tools.ppsizes) {

                Bitmap b = getCircleBm(size);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.PNG, 100, stream);
                final byte[] bytes = stream.toByteArray();
                // Each size goes to its own storage path "pp/<user id>/<size>.png", so a new
                // upload overwrites the previous files.
                final StorageReference photo = storage.getReference().child("pp/" + user.getId() + "/" + size + ".png");
                final UploadTask up = photo.putBytes(bytes);

                // Any failed size restores the crop views and re-enables the buttons so the user
                // can retry.
                up.addOnFailureListener(exception -> {
                    handler.post(() -> {
                        Toast.makeText(this, "Ocorreu um erro, tente novamente", Toast.LENGTH_SHORT).show();
                        uploadview.findViewById(R.id.upload_image).setVisibility(View.VISIBLE);
                        uploadview.findViewById(R.id.upload_im_canvas).setVisibility(View.VISIBLE);

                        uploadview.findViewById(R.id.upload_progress).setVisibility(View.INVISIBLE);
                        ((Button) uploadview.findViewById(R.id.upload_button_ok)).setEnabled(true);
                        ((Button) uploadview.findViewById(R.id.upload_button)).setEnabled(true);
                    });

                }).addOnSuccessListener(taskSnapshot -> {
                    sucesses += 1;
                    // Only when every size has succeeded: e.g. with three sizes, the third success
                    // sets strKey to the current time, writes Tools.PP_URL to "pp", reloads the
                    // picture, broadcasts "refresh_img" and closes the dialog.
                    if (sucesses == Tools.ppsizes.length) {
                        MainActivity.strKey = System.currentTimeMillis() + "";

                        FirebaseDatabase.getInstance().getReference().child("users").child(user.getId()).child("pp").setValue(Tools.PP_URL);

                        handler.post(() -> {
                            Tools.getPP(pselect, user.getId(), Tools.dip2px(this, 96), (ImageView) findViewById(R.id.perfilpp), this);
                            sendBroadcast(new Intent("refresh_img"));
                            dialog.dismiss();
                        });
                    }
                });
            }
        });

        // Posted so it runs after the dialog's views have their size; refresh_circle returns early
        // while width or height is below 1.
        uploadview.findViewById(R.id.upload_image).post(() -> {
            refresh_circle(uploadview);
        });

        uploadview.findViewById(R.id.upload_button).setOnClickListener(v -> {
            MainActivity.RUN_CLICK_IN.run();
            //Create an Intent with action as ACTION_PICK
            Intent intent = new Intent(Intent.ACTION_PICK);
            // Sets the type as image/*. This ensures only components of type image are selected
            intent.setType("image/*");
            //Launching the Intent
            startActivityForResult(intent, RESULT_LOAD_IMG);

        });

        // Drag moves the circle, pinch resizes it; every change goes through refresh_circle, whose
        // adjustmargins call keeps the circle inside the image.
        uploadview.findViewById(R.id.upload_im_canvas).setOnTouchListener(new View.OnTouchListener() {
            // Touch position and circle state at ACTION_DOWN; moves are applied relative to these.
            float x = 0;
            float y = 0;
            float startl = c_marginl;
            float startt = c_margint;
            float startw = c_width;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With no picture chosen the touch is not consumed.
                if (bm_img == null) return false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isMultiple = false;
                        startl = c_marginl;
                        startt = c_margint;
                        startw = c_width;
                        x = event.getX();
                        y = event.getY();
                        break;
                    // The cropped preview is only rebuilt when the finger lifts, at 384 pixels,
                    // not on every move.
                    case MotionEvent.ACTION_UP:
                        refresh_circle(uploadView);
                        ((ImageView) uploadview.findViewById(R.id.upload_im_cropped)).setImageBitmap(getCircleBm(384));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: start centre (200, 150), finger moved from (50, 50) to (80,
                        // 40), so the new centre is (230, 140) before clamping.
                        if (event.getPointerCount() == 1 && !isMultiple) {
                            c_marginl = startl + (event.getX() - x);
                            c_margint = startt + event.getY() - y;
                        }
                        else {
                            isMultiple = true;
                        }
                        refresh_circle(uploadView);
                        break;
                }
                // Always fed so pinches are detected even while the switch above handles the same
                // event.
                scaleGestureDetector.onTouchEvent(event);
                return true;
            }
        });
        dialog.show();

        // Cancel only closes the dialog; any already picked image stays in bm_img.
        uploadview.findViewById(R.id.upload_button_cancel).setOnClickListener(view -> {
            MainActivity.RUN_CLICK_OUT.run();
            dialog.dismiss();
        });

        //Create an Intent with action as ACTION_PICK
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Sets the type as image/*. This ensures only components of type image are selected
        intent.setType("image/*");
        //Launching the Intent
        startActivityForResult(intent, RESULT_LOAD_IMG);
    }

    /**
     * Multiplies the crop diameter by each reported scale step; the size limits are enforced later
     * in adjustmargins.
     */
    public class MyOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            c_width *= scaleFactor;
            return true;
        }

        /**
         * Returning true lets the detector keep sending onScale for this gesture.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }

    /**
     * Draws a dark overlay (alpha 200) the size of upload_image and clears a circle of diameter
     * c_width at the centre, leaving the crop area visible.
     */
    private void refresh_circle(View uploadView) {
        this.uploadView = uploadView;
        adjustmargins();
        int width = uploadView.findViewById(R.id.upload_image).getWidth();
        int height = uploadView.findViewById(R.id.upload_image).getHeight();

        // Before layout the view reports 0 and Bitmap.createBitmap would reject that size, so
        // nothing is drawn.
        if (width < 1 || height < 1) return;

        Bitmap alphaBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Paint alphaPaint = new Paint();
        alphaPaint.setColor(Color.BLACK);
        alphaPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        Canvas canvas = new Canvas(alphaBitmap);
        canvas.drawColor(Color.argb(200, 0, 0, 0));
        canvas.drawCircle(c_marginl, c_margint, c_width / 2, alphaPaint);

        ((ImageView) uploadView.findViewById(R.id.upload_im_canvas)).setImageBitmap(alphaBitmap);
    }

    /**
     * Accepts the picked image if it decodes and is at least 192 pixels wide, shows it, fits the
     * circle to its shorter side and builds the preview.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code is RESULT_OK only if the user selects an Image
        if (resultCode == RESULT_OK && requestCode == RESULT_LOAD_IMG) {
            try {

                //data.getData return the content URI for the selected Image
                Uri selectedImage = data.getData();
                InputStream imageStream = getContentResolver().openInputStream(selectedImage);
                Bitmap escolhida = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                if (escolhida == null) {
                    Toast.makeText(this, "Erro ao carregar a foto", Toast.LENGTH_SHORT).show();
                }
                else if (escolhida.getWidth() < 192) {
                    Toast.makeText(this, "Imagem muito pequena", Toast.LENGTH_SHORT).show();
                }
                else {
                    // Set the decoded image in the ImageView
                    bm_img = escolhida;
                    ((ImageView) uploadView.findViewById(R.id.upload_image)).setImageBitmap(bm_img);
                    // Posted so the size is read after the ImageView has laid out the new bitmap;
                    // e.g. a 720x540 view sets c_width to 540.
                    uploadView.findViewById(R.id.upload_image).post(() -> {
                        View upload_image = uploadView.findViewById(R.id.upload_image);
                        if (upload_image.getWidth() >= upload_image.getHeight()) {
                            c_width = upload_image.getHeight();
                        } else {
                            c_width = upload_image.getWidth();
                        }
                        refresh_circle(uploadView);
                        // Bitmap.createBitmap throws this when the crop rectangle falls outside
                        // the bitmap; it is reported as a load error.
                        try {
                            ((ImageView) uploadView.findViewById(R.id.upload_im_cropped)).setImageBitmap(getCircleBm(384));
                        }
                        catch (IllegalArgumentException e) {
                            Toast.makeText(this, "Erro ao carregar a foto", Toast.LENGTH_SHORT).show();
                        }
                        // OK only becomes visible once an image has been accepted.
                        uploadView.findViewById(R.id.upload_button_ok).setVisibility(View.VISIBLE);
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Also reached when the picker is cancelled or returns a different request code.
            Toast.makeText(this, "Você não escolheu uma imagem", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clamps the circle: diameter between minw and the view's shorter side, centre so that the
     * whole circle stays inside the view. Example: view 800x600, bitmap 1600 wide gives minw = 384
     * / 2 = 192, so c_width lies in [192, 600]; with c_width 300 and c_marginl 100, the left edge
     * is -50, so c_marginl becomes 150.
     */
    private void adjustmargins() {
        View active = uploadView.findViewById(R.id.upload_image);
        if (bm_img == null) return;

        int w = active.getWidth();
        int h = active.getHeight();
        float oimw = bm_img.getWidth();
        int min = Math.min(w, h);

        // minw view pixels correspond to 384 bitmap pixels, so a clamped crop is never upscaled
        // for the 384 preview.
        float minw = 384 / (oimw / w);
        if (c_width < minw) c_width = minw;
        if (c_width > min) c_width = min;
        if (c_marginl - c_width/2f < 0) c_marginl = c_width/2f;
        if (c_margint - c_width/2f < 0) c_margint = c_width/2f;
        if (c_marginl + c_width/2f > w) c_marginl = w - c_width/2f;
        if (c_margint + c_width/2f > h) c_margint = h - c_width/2f;
    }

    /**
     * Maps the circle to bitmap pixels using the width ratio, cuts that square, masks it to a
     * circle and scales it to sz x sz. Example: ratio 2, centre (300, 200), c_width 300 cuts a
     * 600x600 square starting at (300, 100).
     */
    private Bitmap getCircleBm(int sz) {
        float prop = ((float) bm_img.getWidth()) / uploadView.findViewById(R.id.upload_image).getWidth();
        // The ratio is 0 only when the bitmap width is 0; then no bitmap is returned.
        if (prop == 0) return null;
        Bitmap cont_img = Bitmap.createBitmap(bm_img, (int) ((c_marginl - c_width / 2f)*prop),
                (int) ((c_margint - c_width / 2f)*prop), (int) (c_width * prop), (int) (c_width * prop));

        Bitmap alphaBitmap = Bitmap.createBitmap(cont_img.getWidth(), cont_img.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(alphaBitmap);

        Paint alphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        alphaPaint.setColor(Color.BLACK);
        // The black circle is the mask: SRC_IN then keeps the photo only where the circle was
        // drawn and leaves the corners transparent.
        canvas.drawCircle(cont_img.getWidth() / 2f, cont_img.getHeight() / 2f, cont_img.getHeight() / 2f, alphaPaint);
        alphaPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cont_img, 0, 0, alphaPaint);

        // Final scaling without filtering to the requested size.
        return Bitmap.createScaledBitmap(alphaBitmap, sz, sz,false);
    }

    @Override
    public void onBackPressed() {
        // Runs the shared click-out runnable before the normal back handling closes the screen.
        MainActivity.RUN_CLICK_OUT.run();
        super.onBackPressed();
    }
}
