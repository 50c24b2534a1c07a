/*
 * Holds, for one Android screen, a ServiceHolder around the API service from ApiClient and two
 * LiveData slots for AEPS initiate and process responses, which start empty until something posts
 * a value to them.
 */
package app.bank.select;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lordafen.aepssdk.data.InitiateAepsResponse;
import com.lordafen.aepssdk.data.ProcessAepsResponse;

import app.api.ApiClient;

public final class AepsViewModel extends AndroidViewModel {
    public final ServiceHolder repository;
    /**
     * Both LiveData fields are public and non-final, so callers can observe or replace them
     * directly.
     */
    public MutableLiveData<ProcessAepsResponse> processAepsResponse;
    public MutableLiveData<InitiateAepsResponse> initiateAepsResponse;

    public AepsViewModel(@NonNull Application application) {
        super(application);
        this.repository = new ServiceHolder(ApiClient.INSTANCE.create());
        this.processAepsResponse = new MutableLiveData<>();
        this.initiateAepsResponse = new MutableLiveData<>();
    }
}
