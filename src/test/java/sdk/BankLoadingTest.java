package sdk;

import static org.junit.Assert.assertEquals;

import com.lordafen.aepssdk.data.Bank;
import com.lordafen.aepssdk.data.Provider;
import com.lordafen.aepssdk.data.RetailerDetail;
import com.lordafen.aepssdk.util.config.AepsConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.aeps.LoadingState;
import app.aeps.bank.BankViewModel;
import portal.PortalServer;
import support.Await;

@RunWith(RobolectricTestRunner.class)
public class BankLoadingTest {
    private static List<String> load(Provider provider) throws Exception {
        AepsSdk.Companion.getInstance().setConfiguration(new AepsConfiguration.Builder()
                .provider(provider).retailerDetail(new RetailerDetail("tok-asha-7f3c")).build());
        BankViewModel model = new BankViewModel(RuntimeEnvironment.getApplication());
        Await.until(() -> model.getBanks().getValue() != null);
        assertEquals(LoadingState.DISMISS, model.getState().getValue());
        List<String> names = new ArrayList<>();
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
}
