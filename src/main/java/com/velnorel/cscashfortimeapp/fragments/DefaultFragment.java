/*
 * An empty support-library Fragment subclass that declares no members of its own.
 */
package com.velnorel.cscashfortimeapp.fragments;

import android.support.v4.app.Fragment;

public class DefaultFragment extends Fragment {
}
