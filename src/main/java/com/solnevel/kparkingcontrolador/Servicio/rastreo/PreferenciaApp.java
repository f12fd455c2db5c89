/*
 * Holds the app's preferences in memory, each with a starting value: map source, style and offline
 * use, which screens and indicators are shown, tracking intervals, restart thresholds,
 * notification content and some device readings. Every field is read and written only through its
 * getter and setter. No setter checks ranges or allowed values, and nothing here stores or loads
 * the values. A new instance therefore always starts from the defaults declared on the fields.
 */
package com.solnevel.kparkingcontrolador.Servicio.rastreo;

public class PreferenciaApp {
    /**
     * Allowed values for fuenteMapa. The setter does not enforce them.
     */
    public final static int MAPA_DEFAULT = 0;
    public final static int MAPA_OSM = 1;
    /**
     * Allowed values for tipoMapa. Nothing stops other ints from being stored.
     */
    public final static int TIPO_MAPA_AUTOMATICO = 0;
    public final static int TIPO_MAPA_NORMAL = 1;
    public final static int TIPO_MAPA_NOCTURNO = 2;
    /**
     * Starts as MAPA_OSM rather than MAPA_DEFAULT.
     */
    private int fuenteMapa = MAPA_OSM;
    private boolean mostrarAvanzados = false;
    private boolean mostrarMapa = true;
    /**
     * Starts false, so a fresh instance uses the online map until setMapaOffline(true) is called.
     */
    private boolean mapaOffline = false;
    private boolean mostrarVelocidad = true;
    private boolean mostrarReloj = true;
    private boolean mostrarLogo = true;
    private boolean mostrarProximoViaje = true;
    private boolean mostrarIndicativos = true;
    private boolean mostrarFullscreen = true;
    /**
     * The kiosk, screen-on and auto-start flags all start true.
     */
    private boolean modoKiosco = true;
    private boolean pantallaEncendida = true;
    private boolean inicioAutomatico = true;
    private int tipoMapa = TIPO_MAPA_AUTOMATICO;
    /**
     * Starts at 1200. The unit is left to the code that reads it.
     */
    private int tiempoCancelacionJornada = 1200;
    /**
     * Not initialized, so it reads 0 until setNivelBateria is called.
     */
    private int nivelBateria;
    /**
     * A fixed starting value that is returned unchanged until setVersionApp replaces it.
     */
    private String versionApp = "1.6.0";
    /**
     * Both coordinates start at 0.0, so callers cannot tell an unset position from a real point at
     * 0,0.
     */
    private double latitudSha;
    private double longitudSha;
    /**
     * All four tracking intervals start at 30, and each can be set on its own.
     */
    private int tiempoRastreoJornada = 30;
    private int tiempoRastreoSinJornada = 30;
    private int tiempoRastreoIgnitionOn = 30;
    private int tiempoRastreoIgnitionOff = 30;

    /**
     * Restart thresholds: 50 for the GSM one and 250 for the device one. Any int is accepted,
     * including zero or negative values.
     */
    private int numeroTramasReinicioGsm = 50;
    private int numeroTramasReinicioDispositivo = 250;
    /**
     * Starts at 5. The getter and setter keep the same spelling as the field.
     */
    private int tiempoReincioGsm = 5;

    /**
     * Each visibility flag from here to mostrarCerrarSesion starts true, so a fresh instance shows
     * every screen.
     */
    private boolean mostrarPerfil = true;
    private boolean mostrarCronograma = true;
    private boolean mostrarRutas = true;
    private boolean mostrarCuentas = true;
    private boolean mostrarConfiguraciones = true;
    private boolean mostrarChat = true;
    private boolean mostrarNavegacion = true;
    private boolean mostrarWaze = true;
    private boolean mostrarAcercaDe = true;
    private boolean mostrarCerrarSesion = true;
    private boolean inicioRutaAutomatico = true;
    /**
     * The only feature flag in this group that starts false.
     */
    private boolean modoDesarrollo = false;
    private boolean mostrarLimites = true;
    private boolean notificacionClickEnable = true;
    private boolean activarAudio = true;
    /**
     * The starting download address of the offline map file. setUrlMapa can replace it with any
     * string, including null.
     */
    private String urlMapa = "https://downloads.example/south-america_ecuador.ghz?dl=1";

    public String getUrlMapa() {
        return urlMapa;
    }

    public void setUrlMapa(String urlMapa) {
        this.urlMapa = urlMapa;
    }

    public boolean isMapaOffline() {
        return mapaOffline;
    }

    public void setMapaOffline(boolean mapaOffline) {
        this.mapaOffline = mapaOffline;
    }

    public boolean isMostrarLimites() {
        return mostrarLimites;
    }

    public void setMostrarLimites(boolean mostrarLimites) {
        this.mostrarLimites = mostrarLimites;
    }

    public boolean isInicioRutaAutomatico() {
        return inicioRutaAutomatico;
    }

    public void setInicioRutaAutomatico(boolean inicioRutaAutomatico) {
        this.inicioRutaAutomatico = inicioRutaAutomatico;
    }

    public int getTiempoRastreoJornada() {
        return tiempoRastreoJornada;
    }

    public void setTiempoRastreoJornada(int tiempoRastreoJornada) {
        this.tiempoRastreoJornada = tiempoRastreoJornada;
    }

    public int getTiempoRastreoSinJornada() {
        return tiempoRastreoSinJornada;
    }

    public void setTiempoRastreoSinJornada(int tiempoRastreoSinJornada) {
        this.tiempoRastreoSinJornada = tiempoRastreoSinJornada;
    }

    public int getTiempoRastreoIgnitionOn() {
        return tiempoRastreoIgnitionOn;
    }

    public void setTiempoRastreoIgnitionOn(int tiempoRastreoIgnitionOn) {
        this.tiempoRastreoIgnitionOn = tiempoRastreoIgnitionOn;
    }

    public int getTiempoRastreoIgnitionOff() {
        return tiempoRastreoIgnitionOff;
    }

    public void setTiempoRastreoIgnitionOff(int tiempoRastreoIgnitionOff) {
        this.tiempoRastreoIgnitionOff = tiempoRastreoIgnitionOff;
    }

    public boolean isMostrarAvanzados() {
        return mostrarAvanzados;
    }

    public void setMostrarAvanzados(boolean mostrarAvanzados) {
        this.mostrarAvanzados = mostrarAvanzados;
    }

    public boolean isMostrarMapa() {
        return mostrarMapa;
    }

    public void setMostrarMapa(boolean mostrarMapa) {
        this.mostrarMapa = mostrarMapa;
    }

    /**
     * Stores any int, so values other than MAPA_DEFAULT or MAPA_OSM are kept as given.
     */
    public void setFuenteMapa(int fuenteMapa) {
        this.fuenteMapa = fuenteMapa;
    }

    public int getFuenteMapa() {
        return fuenteMapa;
    }

    public boolean isMostrarVelocidad() {
        return mostrarVelocidad;
    }

    public void setMostrarVelocidad(boolean mostrarVelocidad) {
        this.mostrarVelocidad = mostrarVelocidad;
    }

    public boolean isMostrarReloj() {
        return mostrarReloj;
    }

    public void setMostrarReloj(boolean mostrarReloj) {
        this.mostrarReloj = mostrarReloj;
    }

    public boolean isMostrarLogo() {
        return mostrarLogo;
    }

    public void setMostrarLogo(boolean mostrarLogo) {
        this.mostrarLogo = mostrarLogo;
    }

    public boolean isMostrarProximoViaje() {
        return mostrarProximoViaje;
    }

    public void setMostrarProximoViaje(boolean mostrarProximoViaje) {
        this.mostrarProximoViaje = mostrarProximoViaje;
    }

    public boolean isMostrarFullscreen() {
        return mostrarFullscreen;
    }

    public void setMostrarFullscreen(boolean mostrarFullscreen) {
        this.mostrarFullscreen = mostrarFullscreen;
    }

    public boolean isMostrarIndicativos() {
        return mostrarIndicativos;
    }

    public void setMostrarIndicativos(boolean mostrarIndicativos) {
        this.mostrarIndicativos = mostrarIndicativos;
    }

    public boolean isModoKiosco() {
        return modoKiosco;
    }

    public void setModoKiosco(boolean modoKiosco) {
        this.modoKiosco = modoKiosco;
    }

    public boolean isInicioAutomatico() {
        return inicioAutomatico;
    }

    public void setInicioAutomatico(boolean inicioAutomatico) {
        this.inicioAutomatico = inicioAutomatico;
    }

    public int getTipoMapa() {
        return tipoMapa;
    }

    /**
     * No check against the TIPO_MAPA constants; an unknown value passes straight through to
     * readers.
     */
    public void setTipoMapa(int tipoMapa) {
        this.tipoMapa = tipoMapa;
    }

    public int getTiempoCancelacionJornada() {
        return tiempoCancelacionJornada;
    }

    /**
     * Accepts negative or zero values without change.
     */
    public void setTiempoCancelacionJornada(int tiempoCancelacionJornada) {
        this.tiempoCancelacionJornada = tiempoCancelacionJornada;
    }

    public boolean isPantallaEncendida() {
        return pantallaEncendida;
    }

    public void setPantallaEncendida(boolean pantallaEncendida) {
        this.pantallaEncendida = pantallaEncendida;
    }

    public int getNivelBateria() {
        return nivelBateria;
    }

    /**
     * Stores the reading as given, with no clamping to a percentage range.
     */
    public void setNivelBateria(int nivelBateria) {
        this.nivelBateria = nivelBateria;
    }

    public String getVersionApp() {
        return versionApp;
    }

    public void setVersionApp(String versionApp) {
        this.versionApp = versionApp;
    }

    public double getLatitudSha() {
        return latitudSha;
    }

    /**
     * No check on latitude range; a value such as 123.0 is stored unchanged.
     */
    public void setLatitudSha(double latitudSha) {
        this.latitudSha = latitudSha;
    }

    public double getLongitudSha() {
        return longitudSha;
    }

    public void setLongitudSha(double longitudSha) {
        this.longitudSha = longitudSha;
    }

    public boolean isMostrarPerfil() {
        return mostrarPerfil;
    }

    public void setMostrarPerfil(boolean mostrarPerfil) {
        this.mostrarPerfil = mostrarPerfil;
    }

    public boolean isMostrarCronograma() {
        return mostrarCronograma;
    }

    public void setMostrarCronograma(boolean mostrarCronograma) {
        this.mostrarCronograma = mostrarCronograma;
    }

    public boolean isMostrarRutas() {
        return mostrarRutas;
    }

    public void setMostrarRutas(boolean mostrarRutas) {
        this.mostrarRutas = mostrarRutas;
    }

    public boolean isMostrarCuentas() {
        return mostrarCuentas;
    }

    public void setMostrarCuentas(boolean mostrarCuentas) {
        this.mostrarCuentas = mostrarCuentas;
    }

    public boolean isMostrarConfiguraciones() {
        return mostrarConfiguraciones;
    }

    public void setMostrarConfiguraciones(boolean mostrarConfiguraciones) {
        this.mostrarConfiguraciones = mostrarConfiguraciones;
    }

    public boolean isMostrarChat() {
        return mostrarChat;
    }

    public void setMostrarChat(boolean mostrarChat) {
        this.mostrarChat = mostrarChat;
    }

    public boolean isMostrarNavegacion() {
        return mostrarNavegacion;
    }

    public void setMostrarNavegacion(boolean mostrarNavegacion) {
        this.mostrarNavegacion = mostrarNavegacion;
    }

    public boolean isMostrarAcercaDe() {
        return mostrarAcercaDe;
    }

    public void setMostrarAcercaDe(boolean mostrarAcercaDe) {
        this.mostrarAcercaDe = mostrarAcercaDe;
    }

    public boolean isMostrarCerrarSesion() {
        return mostrarCerrarSesion;
    }

    public void setMostrarCerrarSesion(boolean mostrarCerrarSesion) {
        this.mostrarCerrarSesion = mostrarCerrarSesion;
    }

    public boolean isModoDesarrollo() {
        return modoDesarrollo;
    }

    public void setModoDesarrollo(boolean modoDesarrollo) {
        this.modoDesarrollo = modoDesarrollo;
    }

    /**
     * Declared after the other fields but behaves the same. It starts at 0 until a caller sets it.
     */
    private int iconoNotificacion;
    /**
     * null until setMensajeNotificacion is called, so readers must allow for a missing message.
     */
    private String mensajeNotificacion;

    public int getIconoNotificacion() {
        return iconoNotificacion;
    }

    public void setIconoNotificacion(int iconoNotificacion) {
        this.iconoNotificacion = iconoNotificacion;
    }

    public String getMensajeNotificacion() {
        return mensajeNotificacion;
    }

    public void setMensajeNotificacion(String mensajeNotificacion) {
        this.mensajeNotificacion = mensajeNotificacion;
    }

    public boolean isNotificacionClickEnable() {
        return notificacionClickEnable;
    }

    public void setNotificacionClickEnable(boolean notificacionClickEnable) {
        this.notificacionClickEnable = notificacionClickEnable;
    }

    public boolean isActivarAudio() {
        return activarAudio;
    }

    public void setActivarAudio(boolean activarAudio) {
        this.activarAudio = activarAudio;
    }

    public int getNumeroTramasReinicioGsm() {
        return numeroTramasReinicioGsm;
    }

    /**
     * A value of 0 is stored as given; nothing here stops a caller from using it as a threshold.
     */
    public void setNumeroTramasReinicioGsm(int numeroTramasReinicioGsm) {
        this.numeroTramasReinicioGsm = numeroTramasReinicioGsm;
    }

    public int getTiempoReincioGsm() {
        return tiempoReincioGsm;
    }

    public void setTiempoReincioGsm(int tiempoReincioGsm) {
        this.tiempoReincioGsm = tiempoReincioGsm;
    }

    public int getNumeroTramasReinicioDispositivo() {
        return numeroTramasReinicioDispositivo;
    }

    /**
     * Set independently of the GSM threshold; nothing keeps this one larger than the other.
     */
    public void setNumeroTramasReinicioDispositivo(int numeroTramasReinicioDispositivo) {
        this.numeroTramasReinicioDispositivo = numeroTramasReinicioDispositivo;
    }

    public boolean isMostrarWaze() {
        return mostrarWaze;
    }

    public void setMostrarWaze(boolean mostrarWaze) {
        this.mostrarWaze = mostrarWaze;
    }
}
