/*
 * Holds the fourteen values of one Chat record as plain fields, with getters, setters and a
 * toString that prints them all. Nothing is validated: int fields start at 0, String fields start
 * at null and isAgregado starts at false until set. It implements raw Comparable, but compareTo
 * treats every pair as equal.
 */
package com.solnevel.kparkingcontrolador.Modelo;

public class Chat implements Comparable {
    private int en;
    private int enviado;
    private int estado;
    private String enviadoPor;
    private String tipoChat;
    private int para;
    private int tipoMensaje;
    private String nota;
    private String chat;
    /**
     * hora and fecha are kept as raw strings. Nothing here parses or checks their format, so any
     * ordering by time has to be done by the caller.
     */
    private String hora;
    private String fecha;
    private int idChat;
    private String rutaImagen;
    /**
     * Read through isAgregado() and written through setAgregado(). It defaults to false.
     */
    private boolean isAgregado;

    public Chat() {
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public String getEnviadoPor() {
        return enviadoPor;
    }

    public void setEnviadoPor(String enviadoPor) {
        this.enviadoPor = enviadoPor;
    }

    public String getTipoChat() {
        return tipoChat;
    }

    public void setTipoChat(String tipoChat) {
        this.tipoChat = tipoChat;
    }

    public int getPara() {
        return para;
    }

    public void setPara(int para) {
        this.para = para;
    }

    public int getTipoMensaje() {
        return tipoMensaje;
    }

    public void setTipoMensaje(int tipoMensaje) {
        this.tipoMensaje = tipoMensaje;
    }

    public String getNota() {
        return nota;
    }

    public void setNota(String nota) {
        this.nota = nota;
    }

    public int getEn() {
        return en;
    }

    public void setEn(int en) {
        this.en = en;
    }

    public String getChat() {
        return chat;
    }

    public void setChat(String chat) {
        this.chat = chat;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public int getEnviado() {
        return enviado;
    }

    public void setEnviado(int enviado) {
        this.enviado = enviado;
    }

    public int getIdChat() {
        return idChat;
    }

    public void setIdChat(int idChat) {
        this.idChat = idChat;
    }

    public String getRutaImagen() {
        return rutaImagen;
    }

    public void setRutaImagen(String rutaImagen) {
        this.rutaImagen = rutaImagen;
    }

    public boolean isAgregado() {
        return isAgregado;
    }

    public void setAgregado(boolean agregado) {
        isAgregado = agregado;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes even when null, which prints as 'null'. An
        // unset field therefore looks the same as one holding the text null.
        return "Chat{" +
                "en=" + en +
                ", enviado=" + enviado +
                ", estado=" + estado +
                ", enviadoPor='" + enviadoPor + '\'' +
                ", tipoChat='" + tipoChat + '\'' +
                ", para=" + para +
                ", tipoMensaje=" + tipoMensaje +
                ", nota='" + nota + '\'' +
                ", chat='" + chat + '\'' +
                ", hora='" + hora + '\'' +
                ", fecha='" + fecha + '\'' +
                ", idChat=" + idChat +
                ", rutaImagen='" + rutaImagen + '\'' +
                ", isAgregado=" + isAgregado +
                '}';
    }

    /**
     * Always returns 0 and never inspects o, so every Chat compares equal to any other object,
     * including null. A stable sort such as Collections.sort leaves a list of Chat in its existing
     * order, and a TreeSet would keep only the first Chat added.
     */
    @Override
    public int compareTo(Object o) {
        return 0;
    }
}
