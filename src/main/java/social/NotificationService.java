/*
 * Turns Firebase Cloud Messaging data messages into local notifications. On each message it
 * registers three channels on Android 8 and later. It then reads the "i" field to handle a match
 * invite ("1"), a private chat message ("2") or a friend request ("3"). Each notification has one
 * action whose PendingIntent relaunches MainActivity in a cleared task, with extras naming the
 * screen to open. Chat and friend notices are skipped while the screen they would open reports
 * isRunning, and any failure while reading the payload is printed and the message dropped.
 */
package social;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selvitor.pife.Amizades;
import com.selvitor.pife.Chats;
import com.selvitor.pife.MainActivity;
import com.selvitor.pife.R;

public class NotificationService extends  FirebaseMessagingService {

    /**
     * These are extra keys on the MainActivity intent, each set to true to tell it which screen to
     * start.
     */
    public final static String START_MODO_ONLINE = "asuhfgyudlfs";
    public final static String START_AMIZADES = "startamizade";
    public final static String START_CHAT = "startchat";

    /**
     * Each REQ_ value is both the PendingIntent request code and the notification id, so a newer
     * notice of the same kind replaces the shown one.
     */
    public final static int REQ_AMIZADE = 2347861;
    public final static int REQ_CHAT = 2395827;
    public final static int REQ_PARTIDA = 3493568;

    /**
     * Channel ids given to NotificationCompat.Builder; they must match the channels created in
     * onMessageReceived.
     */
    public final static String ID_INVITES = "INVITES";

    public final static String ID_ADD = "SOCIAL_ADD";
    public final static String ID_MENSAGEM = "SOCIAL_MENSAGEM";


    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // i = 1 convite para partida;
        // i = 2 mensagem privada de chat;
        // i = 3 requisição de amizade.
        NotificationManager notificationManager = (NotificationManager)   getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels only exist from API 26, and creating one with an existing id does not duplicate
        // it, so repeating this on every message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(ID_INVITES, "Convites para partidas", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("Convites enviados por jogadores");
            notificationManager.createNotificationChannel(notificationChannel);

            notificationChannel = new NotificationChannel(ID_ADD, "Solicitações de amizade", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("Enviar notificação quando um usuário requisita amizade");
            notificationManager.createNotificationChannel(notificationChannel);

            notificationChannel = new NotificationChannel(ID_MENSAGEM, "Mensagem de chat", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("Enviar notificação quando um usuário envia uma mensagem privada");
            notificationManager.createNotificationChannel(notificationChannel);
        }
        if (remoteMessage.getData() == null) return;

        try{
            // A missing "i" makes the switch on a null String throw a NullPointerException, which
            // the catch prints, so nothing is shown; an unknown value matches no case.
            String id = remoteMessage.getData().get("i");
            PendingIntent pendingIntent;
            switch (id){
                case "1":
                    Intent notificationIntent = new Intent(this, MainActivity.class);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    notificationIntent.putExtra("id", remoteMessage.getData().get("id"));
                    // "aposta" must be an integer string; otherwise parseInt throws, the catch
                    // takes over and no invite appears.
                    notificationIntent.putExtra("apostas", Integer.parseInt(remoteMessage.getData().get("aposta")));
                    notificationIntent.putExtra(START_MODO_ONLINE, true);
                    // FLAG_CANCEL_CURRENT discards any earlier pending intent with this request
                    // code, so the action carries this message's extras rather than stale ones.
                    pendingIntent = PendingIntent.getActivity(this, REQ_PARTIDA, notificationIntent , PendingIntent.FLAG_CANCEL_CURRENT);
                    notificationManager.notify(REQ_PARTIDA, new NotificationCompat.Builder(getApplicationContext(), ID_INVITES)
                            .setContentTitle(remoteMessage.getData().get("title"))
                            .setContentText(remoteMessage.getData().get("body"))
                            .setSmallIcon(R.drawable.icone)
                            .setTimeoutAfter(120000L) // duravél no max por 2 minutos.
                            .addAction(0, "Aceitar", pendingIntent)
                            .build());

                    break;
                case "2":
                    // Nothing is posted while the chat screen is running.
                    if(!Chats.isRunning){
                        notificationIntent = new Intent(this, MainActivity.class);
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        notificationIntent.putExtra(START_CHAT, true);
                        notificationIntent.putExtra("id", remoteMessage.getData().get("id"));
                        pendingIntent = PendingIntent.getActivity(this, REQ_CHAT, notificationIntent ,  PendingIntent.FLAG_CANCEL_CURRENT);
                        notificationManager.notify(REQ_CHAT, new NotificationCompat.Builder(getApplicationContext(), ID_MENSAGEM)
                                .setContentTitle("Nova mensagem no pontinho")
                                .setContentText(remoteMessage.getData().get("nome") + " enviou uma mensagem privada")
                                .setSmallIcon(R.drawable.icone)
                                .setTimeoutAfter(12000000L) // duravél no max por 200 minutos.
                                .addAction(0, "Visualizar", pendingIntent)
                                .build());


                    }
                    break;

                case "3":
                    // Unlike the chat case, no "id" extra is passed; only START_AMIZADES tells
                    // MainActivity where to go.
                    if(!Amizades.isRunning){
                        notificationIntent = new Intent(this, MainActivity.class);
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        notificationIntent.putExtra(START_AMIZADES, true);
                        pendingIntent = PendingIntent.getActivity(this, REQ_AMIZADE, notificationIntent ,  PendingIntent.FLAG_CANCEL_CURRENT);
                        notificationManager.notify(REQ_AMIZADE, new NotificationCompat.Builder(getApplicationContext(), ID_ADD)
                                .setContentTitle("Nova solicitação de amizade")
                                .setContentText(remoteMessage.getData().get("nome") + " enviou uma solicitação de amizade")
                                .setSmallIcon(R.drawable.icone)
                                .setTimeoutAfter(12000000L) // duravél no max por 200 minutos.
                                .addAction(0, "Visualizar", pendingIntent)
                                .build());

                    }
                    break;

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
