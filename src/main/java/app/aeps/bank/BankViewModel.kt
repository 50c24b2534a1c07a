package app.aeps.bank

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.aeps.LoadingState
import app.aeps.ScanFingerRepository
import com.lordafen.aepssdk.data.Bank
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sdk.AepsSdk
import app.api.ApiClient

class BankViewModel(application: Application) :
    AndroidViewModel(application) {
    private val repository = ScanFingerRepository(ApiClient.create())

    val banks = MutableLiveData<List<Bank>>()
    val state = MutableLiveData<LoadingState>()

    init {
        loadBanks()
    }

    fun loadBanks(){
        state.value = LoadingState.LOADING
        viewModelScope.launch {
            val config = AepsSdk.instance.configuration

            // The cast to String throws if retailerDetail or apiToken is null, so the request is
            // never built without a token.
            val param: HashMap<String, String> = hashMapOf(
                "apiToken" to config.retailerDetail?.apiToken as String,
                "format" to "json"
            )
            // Passing the coroutine's own context changes no dispatcher, so getBanks is called on
            // the viewModelScope dispatcher.
            withContext(coroutineContext) {
                repository.getBanks(param)
            }.catch {
                // A failed fetch (network or server) clears LOADING; the banks stay as they were.
                state.value = LoadingState.DISMISS
            }.collect {
                // LOADING is cleared when the flow emits a list, or above when it fails.
                state.value = LoadingState.DISMISS
                banks.value = it
            }
        }
    }
}
