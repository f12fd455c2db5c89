/*
 * Holds the values of one Plaza and can cross Android component boundaries as a Parcelable.
 * writeToParcel flattens all twenty-two fields in a fixed sequence, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same sequence. That sequence is not the field
 * declaration order, so both methods must be edited together. The rest is getters, setters and a
 * toString covering every field.
 */
package com.solnevel.kparkingcontrolador.Modelo;

import android.os.Parcel;
import android.os.Parcelable;

public class Plaza implements Parcelable {
    private int idPlazaTipo;
    private int idTarjeta;
    private int idNotificacion;
    private int idUsuario;
    private int idRecargaTiempo;
    private int idPlaza;
    private int idSector;
    /**
     * alias is declared before idEstadoPlaza but is written and read after estado. Its place in
     * the parcel follows writeToParcel, not this list.
     */
    private String alias;
    private int idEstadoPlaza;
    private String estado;
    private String placa;
    private String numero;
    private String principal;
    private String secundaria;
    /**
     * latitud and longitud are doubles passed through writeDouble and readDouble, so their full
     * precision survives the parcel.
     */
    private double latitud;
    private double longitud;
    private String numTarjeta;
    private String numeroNotificacion;
    private int idEstadoPlazaCamara;
    private String estadoCamara;
    /**
     * cuadra is declared before idCuadra, but the parcel carries idCuadra first.
     */
    private String cuadra;
    private int idCuadra;

    /**
     * Leaves every int and double at 0 and every String at null; the setters fill them in.
     */
    public Plaza() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them: eight ints, then six strings
     * starting with estado and alias, two doubles, two strings, and finally int, string, int,
     * string. Parcel reads are positional, so one step out of order shifts every later value. For
     * example, reading alias before estado would swap their texts.
     */
    public Plaza(Parcel in) {
        idPlazaTipo = in.readInt();
        idTarjeta = in.readInt();
        idNotificacion = in.readInt();
        idUsuario = in.readInt();
        idRecargaTiempo = in.readInt();
        idPlaza = in.readInt();
        idSector = in.readInt();
        idEstadoPlaza = in.readInt();
        // estado is read before alias to mirror the write order.
        estado = in.readString();
        alias = in.readString();
        placa = in.readString();
        numero = in.readString();
        principal = in.readString();
        secundaria = in.readString();
        latitud = in.readDouble();
        longitud = in.readDouble();
        numTarjeta = in.readString();
        numeroNotificacion = in.readString();
        idEstadoPlazaCamara = in.readInt();
        estadoCamara = in.readString();
        // idCuadra is read before cuadra, matching the write order rather than the declaration
        // order.
        idCuadra = in.readInt();
        cuadra = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild Plaza objects from a Parcel, such as
     * one carried in an Intent or a Bundle. It must stay public, static, final and named CREATOR.
     */
    public static final Creator<Plaza> CREATOR = new Creator<Plaza>() {
        @Override
        public Plaza createFromParcel(Parcel in) {
            return new Plaza(in);
        }

        // Returns an array of the requested size holding only nulls, which the framework fills.
        @Override
        public Plaza[] newArray(int size) {
            return new Plaza[size];
        }
    };

    public int getIdPlazaTipo() {
        return idPlazaTipo;
    }

    public void setIdPlazaTipo(int idPlazaTipo) {
        this.idPlazaTipo = idPlazaTipo;
    }

    public int getIdTarjeta() {
        return idTarjeta;
    }

    public void setIdTarjeta(int idTarjeta) {
        this.idTarjeta = idTarjeta;
    }

    public int getIdNotificacion() {
        return idNotificacion;
    }

    public void setIdNotificacion(int idNotificacion) {
        this.idNotificacion = idNotificacion;
    }

    public int getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(int idUsuario) {
        this.idUsuario = idUsuario;
    }

    public int getIdRecargaTiempo() {
        return idRecargaTiempo;
    }

    public void setIdRecargaTiempo(int idRecargaTiempo) {
        this.idRecargaTiempo = idRecargaTiempo;
    }

    public int getIdPlaza() {
        return idPlaza;
    }

    public void setIdPlaza(int idPlaza) {
        this.idPlaza = idPlaza;
    }

    public int getIdSector() {
        return idSector;
    }

    public void setIdSector(int idSector) {
        this.idSector = idSector;
    }

    public int getIdEstadoPlaza() {
        return idEstadoPlaza;
    }

    public void setIdEstadoPlaza(int idEstadoPlaza) {
        this.idEstadoPlaza = idEstadoPlaza;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getSecundaria() {
        return secundaria;
    }

    public void setSecundaria(String secundaria) {
        this.secundaria = secundaria;
    }

    public double getLatitud() {
        return latitud;
    }

    public void setLatitud(double latitud) {
        this.latitud = latitud;
    }

    public double getLongitud() {
        return longitud;
    }

    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }

    public int getIdEstadoPlazaCamara() {
        return idEstadoPlazaCamara;
    }

    public void setIdEstadoPlazaCamara(int idEstadoPlazaCamara) {
        this.idEstadoPlazaCamara = idEstadoPlazaCamara;
    }

    public String getEstadoCamara() {
        return estadoCamara;
    }

    public void setEstadoCamara(String estadoCamara) {
        this.estadoCamara = estadoCamara;
    }

    public String getCuadra() {
        return cuadra;
    }

    public void setCuadra(String cuadra) {
        this.cuadra = cuadra;
    }

    public String getNumTarjeta() {
        return numTarjeta;
    }

    public void setNumTarjeta(String numTarjeta) {
        this.numTarjeta = numTarjeta;
    }

    public String getNumeroNotificacion() {
        return numeroNotificacion;
    }

    public void setNumeroNotificacion(String numeroNotificacion) {
        this.numeroNotificacion = numeroNotificacion;
    }

    public int getIdCuadra() {
        return idCuadra;
    }

    public void setIdCuadra(int idCuadra) {
        this.idCuadra = idCuadra;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public String toString() {
        // String fields appear in single quotes even when null, printing 'null'. The exception is
        // alias, which prints without quotes and appears before idSector here, unlike its place in
        // the parcel.
        return "Plaza{" +
                "idPlazaTipo=" + idPlazaTipo +
                ", idTarjeta=" + idTarjeta +
                ", idNotificacion=" + idNotificacion +
                ", idUsuario=" + idUsuario +
                ", idRecargaTiempo=" + idRecargaTiempo +
                ", idPlaza=" + idPlaza +
                ", alias=" + alias +
                ", idSector=" + idSector +
                ", idEstadoPlaza=" + idEstadoPlaza +
                ", estado='" + estado + '\'' +
                ", placa='" + placa + '\'' +
                ", numero='" + numero + '\'' +
                ", principal='" + principal + '\'' +
                ", secundaria='" + secundaria + '\'' +
                ", latitud=" + latitud +
                ", longitud=" + longitud +
                ", numTarjeta='" + numTarjeta + '\'' +
                ", numeroNotificacion='" + numeroNotificacion + '\'' +
                ", idEstadoPlazaCamara=" + idEstadoPlazaCamara +
                ", estadoCamara='" + estadoCamara + '\'' +
                ", idCuadra=" + idCuadra +
                ", cuadra='" + cuadra + '\'' +
                '}';
    }

    /**
     * Returning 0 tells Android the flattened form holds no file descriptors; only ints, doubles
     * and strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is never consulted, so every call writes the same 22 values. A field added to the
     * class is lost in transit unless it is written here and read at the same position in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idPlazaTipo);
        dest.writeInt(idTarjeta);
        dest.writeInt(idNotificacion);
        dest.writeInt(idUsuario);
        dest.writeInt(idRecargaTiempo);
        dest.writeInt(idPlaza);
        dest.writeInt(idSector);
        dest.writeInt(idEstadoPlaza);
        // writeString accepts null, and readString returns null for it, so unset strings
        // round-trip as null.
        dest.writeString(estado);
        dest.writeString(alias);
        dest.writeString(placa);
        dest.writeString(numero);
        dest.writeString(principal);
        dest.writeString(secundaria);
        dest.writeDouble(latitud);
        dest.writeDouble(longitud);
        dest.writeString(numTarjeta);
        dest.writeString(numeroNotificacion);
        dest.writeInt(idEstadoPlazaCamara);
        dest.writeString(estadoCamara);
        dest.writeInt(idCuadra);
        dest.writeString(cuadra);
    }
}
