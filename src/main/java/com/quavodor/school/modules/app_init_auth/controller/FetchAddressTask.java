/*
 * Turns a latitude and longitude into one street address off the main thread with the platform
 * Geocoder, then hands the result to an AddressCallBack on the main thread. doInBackground yields
 * null when the lookup throws, returns nothing or gets invalid coordinates, so callers must handle
 * a null address. The callback also receives the original coordinates.
 */
package com.quavodor.school.modules.app_init_auth.controller;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class FetchAddressTask extends AsyncTask<Void, Integer, Address> {

    private Context context;
    private Double longitude, latitude;
    private AddressCallBack addressCallBack;

    public FetchAddressTask(Context context, Double latitude, Double longitude, AddressCallBack addressCallBack) {
        this.context = context;
        this.latitude = latitude;
        this.longitude = longitude;
        this.addressCallBack = addressCallBack;
    }

    @Override
    protected Address doInBackground(Void... voids) {

        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        Address address = null;
        List<Address> addressList = null;
        try {
            // Asks for at most one result; an out-of-range latitude or longitude throws
            // IllegalArgumentException, which is handled like a network failure.
            addressList = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException | IllegalArgumentException ioException) {
            return address;
        }

        // Handle case where no address was found.
        if (addressList == null || addressList.size() == 0) {
            return address;

        } else {
            address = addressList.get(0);
            return address;
        }
    }

    @Override
    protected void onPostExecute(Address address) {
        super.onPostExecute(address);
        // AsyncTask runs this on the main thread, so the callback may touch views; the address may
        // be null.
        addressCallBack.gotAddress(address, latitude, longitude);
    }

    public interface AddressCallBack {
        void gotAddress(Address address, double latitude, double longitude);
    }
}
