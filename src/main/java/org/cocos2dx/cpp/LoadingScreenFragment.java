/*
 * Fragment that shows the loading screen layout; attachToRoot is false because the fragment
 * manager adds the returned view to the container itself.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.cocos2dx.jamms.the.little.prince.R;

public class LoadingScreenFragment extends Fragment {

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_loading_screen, container, false);
    }
}
