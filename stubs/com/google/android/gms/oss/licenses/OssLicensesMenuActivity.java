// Stand-in for Google Play services' OSS licences activity (com.google.android.gms:play-services-oss-licenses),
// which the registry does not serve: a plain screen listing the open-source libraries the app uses and
// their licences, read from the app's string-array resource oss_licenses.
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import net.zentetor.zentetor.R;

public class OssLicensesMenuActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.oss_licenses)));
        setContentView(list);
    }
}
