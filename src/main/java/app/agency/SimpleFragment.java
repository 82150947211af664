/*
 * A list fragment that adds nothing to PtrListFragment's own behavior.
 */
package app.agency;

import android.os.Bundle;

public class SimpleFragment extends PtrListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
