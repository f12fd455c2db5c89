/*
 * Each consultarSectores call sends one asynchronous request with the controller id. The reply is
 * routed to the listener fixed in the constructor: respuestaSectore on success, errorSector
 * otherwise.
 */
package com.solnevel.kparkingcontrolador.Presenter;

import com.solnevel.kparkingcontrolador.Api.ApiKparking;
import com.solnevel.kparkingcontrolador.Response.ResponseSector;
import com.solnevel.kparkingcontrolador.Servicio.OnComunicacionSectores;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

    /**
     * Lists the sectors the controller can take and reports through OnComunicacionSectores.
     */
    public class PresenterSector extends Presenter {
        private OnComunicacionSectores onComunicacionSectores;

        public PresenterSector(OnComunicacionSectores onComunicacionSectores) {
            this.onComunicacionSectores = onComunicacionSectores;
        }

        public void consultarSectores(int idControlador) {
            // The service proxy is rebuilt from the retrofit field inherited from Presenter on
            // each query.
            ApiKparking.controlador apiKparking = retrofit.create(ApiKparking.controlador.class);
            Call<ResponseSector> responseCall = apiKparking.listarSectores(idControlador);
            responseCall.enqueue(new Callback<ResponseSector>() {
                @Override
                public void onResponse(Call<ResponseSector> call, Response<ResponseSector> response) {
                    // Only status 200 forwards the parsed ResponseSector. Any other code, such as
                    // 403, and any network failure both end in errorSector with no detail.
                    if (response.code() == 200) {
                        ResponseSector responseSector = response.body();
                        onComunicacionSectores.respuestaSectore(responseSector);
                    } else {
                        onComunicacionSectores.errorSector();
                    }
                }

                @Override
                public void onFailure(Call<ResponseSector> call, Throwable t) {
                    onComunicacionSectores.errorSector();
                }
            });
        }
    }
