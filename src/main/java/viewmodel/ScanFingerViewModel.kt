/*
 * Runs the repository's two transaction calls in viewModelScope and publishes their replies
 * through LiveData for the screen to observe. Each call sets loadingState to LOADING first, then
 * to DISMISS when a reply arrives or the flow fails. On failure only the loading state changes and
 * no reply is posted. The coroutines end with the ViewModel.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.aeps.LoadingState
import app.aeps.ScanFingerRepository
import app.api.ApiClient
import com.lordafen.aepssdk.data.InitiateAepsResponse
import com.lordafen.aepssdk.data.ProcessAepsRequest
import com.lordafen.aepssdk.data.ProcessAepsResponse
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/** Sends the capture's transaction: initiate, then process. */
class ScanFingerViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * One repository per ViewModel, built on a fresh API client.
     */
    private val repository = ScanFingerRepository(ApiClient.create())

    val processAepsResponseLiveData = MutableLiveData<ProcessAepsResponse>()
    val initiateAepsLiveData = MutableLiveData<InitiateAepsResponse>()
    val loadingState = MutableLiveData<LoadingState>()

    fun initiateAeps(data: Map<String, String>) {
        loadingState.value = LoadingState.LOADING
        viewModelScope.launch {
            // The caller's map is copied into a HashMap for the repository, so later changes to
            // the caller's map do not reach the request.
            repository.initiateAepsTransaction(HashMap(data)).catch {
                loadingState.value = LoadingState.DISMISS
            }.collect {
                loadingState.value = LoadingState.DISMISS
                initiateAepsLiveData.value = it
            }
        }
    }

    fun processAeps(request: ProcessAepsRequest) {
        loadingState.value = LoadingState.LOADING
        viewModelScope.launch {
            // catch handles only upstream errors; the screen learns of the failure only through
            // DISMISS with no new response value.
            repository.processAeps(request).catch {
                loadingState.value = LoadingState.DISMISS
            }.collect {
                loadingState.value = LoadingState.DISMISS
                processAepsResponseLiveData.value = it
            }
        }
    }
}
