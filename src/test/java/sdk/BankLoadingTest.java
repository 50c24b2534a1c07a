/*
 * Runs BankViewModel against the local portal server. It checks the banks the model exposes for
 * each provider, and that its loading state ends even when the fetch fails. load() installs a
 * configuration on the SDK singleton, builds a model, waits for its bank list and returns
 * "name/iin" strings. Because the singleton is shared, each call replaces the previous provider's
 * configuration before the next model is made. The second test uses reflection to swap the model's
 * private repository for one aimed at a port nothing listens on, then reloads.
 */
package sdk;

import static org.junit.Assert.assertEquals;

import com.lordafen.aepssdk.data.Bank;
import com.lordafen.aepssdk.data.Provider;
import com.lordafen.aepssdk.data.RetailerDetail;
import com.lordafen.aepssdk.util.config.AepsConfiguration;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.aeps.LoadingState;
import app.aeps.ScanFingerRepository;
import app.aeps.bank.BankViewModel;
import app.api.AepsApiService;
import portal.PortalServer;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import support.Await;

@RunWith(RobolectricTestRunner.class)
public class BankLoadingTest {
    /**
     * The model is expected to start loading when it is constructed. Once the list is set, the
     * state must already be DISMISS.
     */
    private static List<String> load(Provider provider) throws Exception {
        AepsSdk.Companion.getInstance().setConfiguration(new AepsConfiguration.Builder()
                .provider(provider).retailerDetail(new RetailerDetail("tok-asha-7f3c")).build());
        BankViewModel model = new BankViewModel(RuntimeEnvironment.getApplication());
        Await.until(() -> model.getBanks().getValue() != null);
        assertEquals(LoadingState.DISMISS, model.getState().getValue());
        List<String> names = new ArrayList<>();
        // Joining name and IIN lets order and contents be compared as one list of strings.
        for (Bank bank : model.getBanks().getValue()) names.add(bank.getBank_name() + "/" + bank.getBank_iin());
        return names;
    }

    @Test
    public void loadsTheProvidersBanksWithoutTheNullEntry() throws Exception {
        PortalServer.start();
        assertEquals(List.of("Canara Bank/607280", "ICICI Bank/508534"), load(Provider.EKO));
        assertEquals(List.of("State Bank of India/607094", "HDFC Bank/607152"), load(Provider.FINGPAY));
        assertEquals(List.of("State Bank of India/607094", "Punjab National Bank/607027", "Bank of Baroda/606985"),
                load(Provider.INSTANTPAY));
    }

    @Test
    public void aFailedFetchStillEndsTheLoading() throws Exception {
        PortalServer.start();
        AepsSdk.Companion.getInstance().setConfiguration(new AepsConfiguration.Builder()
                .provider(Provider.EKO).retailerDetail(new RetailerDetail("tok-asha-7f3c")).build());
        BankViewModel model = new BankViewModel(RuntimeEnvironment.getApplication());
        // The first load, against the working portal, is awaited so that its answer cannot arrive
        // after the swap and end the state by itself.
        Await.until(() -> model.getBanks().getValue() != null);
        // the network fails: nothing answers on this address
        Field repository = BankViewModel.class.getDeclaredField("repository");
        repository.setAccessible(true);
        repository.set(model, new ScanFingerRepository(new Retrofit.Builder().baseUrl("http://localhost:1/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(AepsApiService.class)));
        model.loadBanks();
        // LOADING is seen right after the call, so loadBanks sets it before the request completes.
        // The wait then shows that the failure path still sets DISMISS.
        assertEquals(LoadingState.LOADING, model.getState().getValue());
        Await.until(() -> model.getState().getValue() == LoadingState.DISMISS);
    }
}
