package com.solnevel.kparkingcontrolador.Utiles;

import android.content.Context;
import android.graphics.Color;

import com.mapbox.services.commons.models.Position;
import com.solnevel.kparkingcontrolador.Presenter.MapboxRequest;
import com.solnevel.kparkingcontrolador.R;

import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.MapBoxTileSource;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Polyline;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Configura el mapa (osmdroid con mosaicos de Mapbox) y dibuja la ruta hacia una plaza. Si el token
 * de Mapbox no es valido, el listener recibe false y el que llama cambia la fuente de mosaicos.
 */
public class MapViewConfig {
    private Polyline ruta;

    public MapView configure(Context context, MapView mapView, MapboxRequest.MBTokenListener mbTokenListener) {
        Configuration.getInstance().setUserAgentValue(context.getPackageName());
        File cache = new File(context.getCacheDir(), "osmdroid");
        Configuration.getInstance().setOsmdroidBasePath(cache);
        Configuration.getInstance().setOsmdroidTileCache(new File(cache, "tiles"));

        String token = context.getString(R.string.mapbox_token);
        mapView.setTileSource(new MapBoxTileSource("mapbox.streets", token));
        mapView.setMultiTouchControls(true);
        mapView.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.SHOW_AND_FADEOUT);
        mapView.getController().setZoom(18.0);

        new MapboxRequest().verificarTokenV2(token, mbTokenListener);
        return mapView;
    }

    /*Dibuja la ruta entre las dos posiciones; con reemplazar se quita la ruta dibujada antes*/
    public void getRoute(Position start, Position end, MapView mapView, boolean reemplazar) {
        if (reemplazar && ruta != null) {
            mapView.getOverlays().remove(ruta);
        }
        List<GeoPoint> puntos = new ArrayList<>();
        puntos.add(new GeoPoint(start.getLatitude(), start.getLongitude()));
        puntos.add(new GeoPoint(end.getLatitude(), end.getLongitude()));
        ruta = new Polyline(mapView);
        ruta.setPoints(puntos);
        ruta.setColor(Color.BLUE);
        ruta.setWidth(8f);
        mapView.getOverlays().add(ruta);
        mapView.invalidate();
    }
}
