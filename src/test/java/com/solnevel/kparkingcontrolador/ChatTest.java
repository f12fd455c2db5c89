/*
 * Drives the chat log and the plaza image uploads through the real activities. Each test starts
 * ServidorPrueba and logs in as a supervisor through Anfitrion. It then opens the screen the way a
 * user does, clicks views or delivers an activity result, and waits on the main looper. Finally it
 * checks both the rendered rows and the state the server recorded, fetched from /stub/estado.
 * Helpers force a RecyclerView layout so that row views exist, and read the newest adapter message
 * or the first recorded upload of a given type.
 */
package com.solnevel.kparkingcontrolador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnevel.kparkingcontrolador.Adaptador.AdaptadorListaChat;
import com.solnevel.kparkingcontrolador.Clases.DetallePlaza;
import com.solnevel.kparkingcontrolador.Clases.Galeria;
import com.solnevel.kparkingcontrolador.Clases.ListaChat;
import com.solnevel.kparkingcontrolador.Clases.Principal;
import com.solnevel.kparkingcontrolador.Modelo.Chat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Robolectric gives each test a new Application, and Anfitrion rebuilds the app's service when it
 * sees one.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private ListaChat chat;
    private RecyclerView mensajes;

    /**
     * Runs before each test so the app's requests have a server to reach.
     */
    @Before
    public void arrancar() throws Exception {
        ServidorPrueba.iniciar();
    }

    /** Entra como supervisor y abre la Bitácora desde el menú lateral. */
    private void abrirBitacora() throws Exception {
        // Goes through the login screen and returns Principal once the login activity has
        // requested it.
        Principal principal = Anfitrion.entrar("asupervisor", "super123");
        ((NavigationView) principal.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_bitacora, 0);
        // Fails unless the menu action requested ListaChat as the next activity.
        chat = Anfitrion.abrir(principal, ListaChat.class);
        mensajes = chat.findViewById(R.id.recycler_chat);
        RecyclerView tipos = chat.findViewById(R.id.recycler_tipo_chat);
        // Waits for both lists, the type adapter being attached and at least one message loaded,
        // since both arrive from the server asynchronously.
        Anfitrion.esperar(() -> tipos.getAdapter() != null && mensajes.getAdapter().getItemCount() > 0);
    }

    private View fila(RecyclerView lista, int posicion) {
        // An unattached RecyclerView has no size and binds no rows; measuring and laying it out at
        // 480x4000 px creates holders for the first positions.
        lista.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 480, 4000);
        // If the position did not fit within the 4000 px, there is no holder, and this line fails
        // with a NullPointerException.
        return lista.findViewHolderForAdapterPosition(posicion).itemView;
    }

    private Chat ultimo() {
        AdaptadorListaChat adaptador = (AdaptadorListaChat) mensajes.getAdapter();
        // Reads the adapter's public list directly; its last element is the newest message.
        return adaptador.chatArrayList.get(adaptador.getItemCount() - 1);
    }

    private static JsonArray estado(String clave) throws Exception {
        // Each call fetches a new snapshot, so a value read before an action can be compared with
        // one read after it.
        return JsonParser.parseString(ServidorPrueba.get("/stub/estado")).getAsJsonObject().getAsJsonArray(clave);
    }

    private static JsonObject subida(String tipo) throws Exception {
        // Returns the first upload recorded with this type, or null when there is none, which is
        // what the failure and cancel tests assert.
        for (JsonElement e : estado("subidas")) {
            if (e.getAsJsonObject().get("tipo").getAsString().equals(tipo)) return e.getAsJsonObject();
        }
        return null;
    }

    private void enviarTexto(String texto) {
        ((EditText) chat.findViewById(R.id.edit_mensaje)).setText(texto);
        chat.findViewById(R.id.btn_enviar).performClick();
    }

    @Test
    public void laBitacoraMuestraLosTiposYLosMensajesDelDia() throws Exception {
        abrirBitacora();
        RecyclerView tipos = chat.findViewById(R.id.recycler_tipo_chat);
        // Row 0 of the three types must read Novedad.
        assertEquals(3, tipos.getAdapter().getItemCount());
        assertEquals("Novedad", ((TextView) fila(tipos, 0).findViewById(R.id.txt_tipo_chat)).getText().toString());
        // Solo el mensaje de hoy; el de la semilla de 2024-05-20 no es del día.
        assertEquals(1, mensajes.getAdapter().getItemCount());
        View recibido = fila(mensajes, 0);
        // A received message shows the left bubble and hides the right one.
        assertEquals(View.VISIBLE, recibido.findViewById(R.id.chat_left_msg_layout).getVisibility());
        assertEquals(View.GONE, recibido.findViewById(R.id.chat_right_msg_layout).getVisibility());
        assertEquals("Buenos días, reporte las novedades del turno.",
                ((TextView) recibido.findViewById(R.id.chat_left_msg_text_view)).getText().toString());
    }

    @Test
    public void unMensajeDeTextoDelTipoElegidoSeEnviaYSeMuestraALaDerecha() throws Exception {
        abrirBitacora();
        // Selecting type row 1 must send idChatTipo 2, as asserted below.
        fila(chat.findViewById(R.id.recycler_tipo_chat), 1).performClick();
        enviarTexto("Plaza C02 con vehículo mal estacionado");
        // The sent message is appended to the same adapter, so a second row means the send
        // completed.
        Anfitrion.esperar(() -> mensajes.getAdapter().getItemCount() == 2);
        View enviado = fila(mensajes, 1);
        assertEquals(View.VISIBLE, enviado.findViewById(R.id.chat_right_msg_layout).getVisibility());
        assertEquals(View.GONE, enviado.findViewById(R.id.chat_left_msg_layout).getVisibility());
        assertEquals("Plaza C02 con vehículo mal estacionado",
                ((TextView) enviado.findViewById(R.id.chat_right_msg_text_view)).getText().toString());
        // The input field must be cleared after a successful send.
        assertEquals("", ((EditText) chat.findViewById(R.id.edit_mensaje)).getText().toString());
        JsonArray chats = estado("chats");
        JsonObject guardado = chats.get(chats.size() - 1).getAsJsonObject();
        assertEquals("Plaza C02 con vehículo mal estacionado", guardado.get("chat").getAsString());
        assertEquals(2, guardado.get("idChatTipo").getAsInt());
        // tipoMensaje 1 marks a text message; the image test expects 2.
        assertEquals(1, guardado.get("tipoMensaje").getAsInt());
    }

    @Test
    public void unaImagenSeSubeYSeEnviaElMensajeQueLaNombra() throws Exception {
        abrirBitacora();
        // The image button starts a content picker for a result; the test answers that request
        // below.
        chat.findViewById(R.id.btn_imagen).performClick();
        ShadowActivity.IntentForResult pedido = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pedido.intent.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 8x8 PNG is encoded so the uploaded byte count can be compared exactly with
        // png.size().
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri elegida = Uri.parse("content://media/external/images/media/7");
        // These are the bytes the app reads when it opens the chosen content URI.
        shadowOf(chat.getContentResolver()).registerInputStream(elegida, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(chat).receiveResult(pedido.intent, Activity.RESULT_OK, new Intent().setData(elegida));

        Anfitrion.esperar(() -> mensajes.getAdapter().getItemCount() == 2);
        assertEquals(2, ultimo().getTipoMensaje());
        JsonObject subida = subida("chat-imagen");
        // The message text is the uploaded file's name, so the chat entry refers to the image by
        // name.
        assertEquals(ultimo().getChat(), subida.get("nombre").getAsString());
        assertEquals(png.size(), subida.get("bytes").getAsInt());
        JsonArray chats = estado("chats");
        assertEquals(ultimo().getChat(), chats.get(chats.size() - 1).getAsJsonObject().get("chat").getAsString());
        // La fila de la derecha muestra la imagen traida del servidor de imagenes del chat.
        Anfitrion.esperar(() -> fila(mensajes, 1).findViewById(R.id.chat_right_msg_imagen_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void unMensajeVacioNoSeEnvia() throws Exception {
        abrirBitacora();
        int antes = estado("chats").size();
        // Input made only of spaces is rejected with the same toast as an empty field.
        enviarTexto("   ");
        assertEquals("Ingrese el mensaje", ShadowToast.getTextOfLatestToast());
        // The sleep and the idle give any unexpected request time to reach the server before the
        // counts are compared.
        Thread.sleep(300);
        Anfitrion.esperar(() -> true);
        assertEquals(1, mensajes.getAdapter().getItemCount());
        // The server's chat count taken before the send must not have changed.
        assertEquals(antes, estado("chats").size());
    }

    @Test
    public void siLaImagenNoSePuedeSubirSeAvisaYNoSeEnviaMensaje() throws Exception {
        abrirBitacora();
        // Keeps the upload URL property so the finally block can restore it.
        String servidor = System.getProperty("kparking.chat.upload");
        // Points uploads at loopback port 9, where the test expects no server, so the upload
        // fails.
        System.setProperty("kparking.chat.upload", "http://127.0.0.1:9");
        try {
            chat.findViewById(R.id.btn_imagen).performClick();
            Intent pedido = shadowOf(chat).getNextStartedActivityForResult().intent;
            Uri elegida = Uri.parse("content://media/external/images/media/8");
            shadowOf(chat.getContentResolver()).registerInputStream(elegida, new ByteArrayInputStream(new byte[]{1, 2, 3}));
            shadowOf(chat).receiveResult(pedido, Activity.RESULT_OK, new Intent().setData(elegida));
            // Waits for the failure toast instead of sleeping for a fixed time.
            Anfitrion.esperar(() -> "No se pudo enviar la imagen".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("kparking.chat.upload", servidor);
        }
        assertEquals(1, mensajes.getAdapter().getItemCount());
        // No chat-imagen upload may be recorded, and no message is added to the list.
        assertNull(subida("chat-imagen"));
    }

    /** Abre el detalle de la plaza 102 (placa PBA-1234, tarjeta de hoy) con los extras de DialogRegistroPlaza. */
    private Galeria abrirGaleriaDesdeElHistorial(int icono) throws Exception {
        Anfitrion.entrar("asupervisor", "super123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetallePlaza.class)
                .putExtra("zona", "Centro - Cevallos").putExtra("numPlaza", "2").putExtra("idPlaza", 102)
                .putExtra("idEstadoPlaza", 8).putExtra("idTipoPlaza", 1).putExtra("idEstadoCamara", 3)
                .putExtra("estadoPlaza", "Inicio parqueo tarjeta").putExtra("idCuadra", 11)
                .putExtra("posicionPlaza", 1).putExtra("placa", "PBA-1234");
        // Started directly with the intent after logging in, so the session already exists.
        DetallePlaza detalle = Anfitrion.iniciar(DetallePlaza.class, intent);
        RecyclerView historial = detalle.findViewById(R.id.recycler_historial);
        // Waits until the history list has at least one row before clicking its icon.
        Anfitrion.esperar(() -> historial.getAdapter() != null && historial.getAdapter().getItemCount() > 0);
        // The icon decides the source: img_camara leads to an image-capture request and
        // img_galeria to a content picker, as the tests below check.
        fila(historial, 0).findViewById(icono).performClick();
        return Anfitrion.abrir(detalle, Galeria.class);
    }

    @Test
    public void unaFotoDeLaCamaraSeSubeDesdeElHistorialDeLaPlaza() throws Exception {
        Galeria galeria = abrirGaleriaDesdeElHistorial(R.id.img_camara);
        ShadowActivity.IntentForResult pedido = shadowOf(galeria).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pedido.intent.getAction());
        // A camera result carries its thumbnail Bitmap in the data extra, which is what the app
        // receives here.
        Intent foto = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(galeria).receiveResult(pedido.intent, Activity.RESULT_OK, foto);

        // Galeria finishing marks the end of the upload flow.
        Anfitrion.esperar(galeria::isFinishing);
        assertEquals("Imagen subida correctamente", ShadowToast.getTextOfLatestToast());
        JsonObject subida = subida("plaza-fraccion");
        assertTrue(subida.get("nombre").getAsString().startsWith("1_"));
        assertTrue(subida.get("bytes").getAsInt() > 0);
    }

    @Test
    public void unaImagenElegidaDeLaGaleriaSeSube() throws Exception {
        Galeria galeria = abrirGaleriaDesdeElHistorial(R.id.img_galeria);
        Intent pedido = shadowOf(galeria).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pedido.getAction());
        Uri elegida = Uri.parse("content://media/external/images/media/9");
        shadowOf(galeria.getContentResolver()).registerInputStream(elegida, new ByteArrayInputStream(new byte[]{9, 8, 7}));
        shadowOf(galeria).receiveResult(pedido, Activity.RESULT_OK, new Intent().setData(elegida));

        Anfitrion.esperar(galeria::isFinishing);
        // The three registered bytes must reach the server unchanged.
        assertEquals(3, subida("plaza-fraccion").get("bytes").getAsInt());
    }

    @Test
    public void cancelarLaFotoNoSubeNada() throws Exception {
        Galeria galeria = abrirGaleriaDesdeElHistorial(R.id.img_camara);
        Intent pedido = shadowOf(galeria).getNextStartedActivityForResult().intent;
        // A cancelled result with no data must finish Galeria at once.
        shadowOf(galeria).receiveResult(pedido, Activity.RESULT_CANCELED, null);
        assertTrue(galeria.isFinishing());
        Thread.sleep(300);
        Anfitrion.esperar(() -> true);
        // No plaza-fraccion upload may be recorded after cancelling.
        assertNull(subida("plaza-fraccion"));
    }
}
