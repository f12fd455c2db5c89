/*
 * Holds one TipoChat: a String tipo, an int idChatTipo and a boolean isSeleccionado, with getters,
 * setters and a toString printing all three.
 */
package com.solnevel.kparkingcontrolador.Modelo;

public class TipoChat {
    private String tipo;
    private int idChatTipo;
    /**
     * Starts false and is read through isSeleccionado() and written through setSeleccionado().
     * Nothing here keeps only one TipoChat selected at a time.
     */
    private boolean isSeleccionado;

    public TipoChat() {
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public int getIdChatTipo() {
        return idChatTipo;
    }

    public void setIdChatTipo(int idChatTipo) {
        this.idChatTipo = idChatTipo;
    }

    public boolean isSeleccionado() {
        return isSeleccionado;
    }

    public void setSeleccionado(boolean seleccionado) {
        isSeleccionado = seleccionado;
    }

    @Override
    public String toString() {
        return "TipoChat{" +
                "tipo='" + tipo + '\'' +
                ", idChatTipo=" + idChatTipo +
                ", isSeleccionado=" + isSeleccionado +
                '}';
    }
}
