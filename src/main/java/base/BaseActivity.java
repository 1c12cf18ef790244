package base;

import android.app.Activity;

/**
 * The base of the app's screens. The manifest gives them an AppCompat theme.
 */
public class BaseActivity extends Activity {
}
