package example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.demo.app.ApiUtils;
import com.demo.app.OnCallback;
import com.demo.app.PYQFragment;

import org.json.JSONObject;

/**
 * The example host: the host's part of starting the SDK, then the moments feed.
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiUtils.getJsonInfo(this, null, new OnCallback<JSONObject>() {
            @Override
            public void onError(String e) {
                Toast.makeText(ExampleActivity.this, e, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (ApiUtils.isToNext(ExampleActivity.this)) {
                    getFragmentManager().beginTransaction().replace(android.R.id.content, new PYQFragment()).commit();
                }
            }
        });
    }
}
