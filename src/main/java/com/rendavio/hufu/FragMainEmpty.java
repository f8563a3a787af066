/*
 * A fragment that only inflates the frag_main_empty layout, with no behaviour of its own.
 */
package com.rendavio.hufu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FragMainEmpty extends FragmentBase {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.frag_main_empty, container, false);
    }
}
