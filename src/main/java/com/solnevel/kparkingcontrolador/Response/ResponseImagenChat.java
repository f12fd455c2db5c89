package com.solnevel.kparkingcontrolador.Response;

/**
 * Response that adds one string, dirImagenChat, to the fields inherited from ResponseApi.
 */
public class ResponseImagenChat extends ResponseApi{

    private String dirImagenChat;

    public String getDirImagenChat() {
        return dirImagenChat;
    }

    public void setDirImagenChat(String dirImagenChat) {
        this.dirImagenChat = dirImagenChat;
    }

    @Override
    public String toString() {
        // Wraps the value in single quotes, so a null value prints as 'null'.
        return "ResponseImagenChat{" +
                "dirImagenChat='" + dirImagenChat + '\'' +
                '}';
    }
}
