package androidx.fragment.app;

import navigation.HostActivity;

/** Stand-in for the fragment library's host activity. */
public class FragmentActivity extends HostActivity {
}
