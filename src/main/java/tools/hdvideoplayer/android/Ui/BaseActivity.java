package tools.hdvideoplayer.android.Ui;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import tools.hdvideoplayer.android.R;

public class BaseActivity extends AppCompatActivity {

    /**
     * Makes the layout's toolbar the action bar with the given title; with showBack an up arrow
     * finishes the screen.
     */
    public void setToolbarData(int titleRes, boolean showBack) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(titleRes);
        getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
