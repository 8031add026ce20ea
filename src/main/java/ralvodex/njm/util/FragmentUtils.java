/*
 * Wraps support-library fragment transactions on an AppCompatActivity: replace, add, show, remove
 * and popping the back stack. The four-argument and five-argument add overloads all funnel into
 * the six-argument one. They default the tag to the fragment's class name and the animation to
 * NONE. Each method begins and commits its own transaction.
 */
package ralvodex.njm.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import ralvodex.njm.pms.R;

public class FragmentUtils {
    public static void replaceFragmentToContainer(AppCompatActivity context, int fragId, Fragment fragment) {
        FragmentManager supportFragmentManager = context.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(fragId, fragment);
        // The fragment is not retained across configuration changes and is recreated with the
        // activity.
        fragment.setRetainInstance(false);
        // Unlike the other methods, this one uses commitAllowingStateLoss. It does not throw when
        // called after the activity saved its state, but the replacement can be lost if that state
        // is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public static void addFragmentToContainer(AppCompatActivity context, int fragId, Fragment fragment, boolean addToBackStack) {
        // The default tag is the full class name. With two instances of one class,
        // findFragmentByTag returns only one of them.
        addFragmentToContainer(context, fragId, fragment, fragment.getClass().getName(), addToBackStack);
    }

    public static void addFragmentToContainer(AppCompatActivity context, int fragId, Fragment fragment, ANIMATION eAnimation, boolean addToBackStack) {
        addFragmentToContainer(context, fragId, fragment, fragment.getClass().getName(), eAnimation, addToBackStack);
    }

    public static void addFragmentToContainer(AppCompatActivity context, int fragId, Fragment fragment, String TAG, boolean addToBackStack) {
        addFragmentToContainer(context, fragId, fragment, TAG, ANIMATION.NONE, addToBackStack);
    }

    public static void addFragmentToContainer(AppCompatActivity context, int fragId, Fragment fragment, String TAG, ANIMATION eAnimation, boolean addToBackStack) {
        FragmentManager supportFragmentManager = context.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();

        // NONE has no case and runs with no custom animations. A null eAnimation throws a
        // NullPointerException at the switch.
        switch (eAnimation) {
            case SLIDE:
                // Order is enter, exit, pop-enter, pop-exit, so the back press plays the reverse
                // slide.
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case SHOW:
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_up, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_down);
                break;
        }

        // Adds on top of whatever is already in the container; nothing is removed.
        fragmentTransaction.add(fragId, fragment, TAG);
        if (addToBackStack) {
            // The entry is pushed with a null name, so pressing back undoes this add.
            fragmentTransaction.addToBackStack(null);
        }
        // Plain commit throws IllegalStateException if the activity has already saved its state.
        fragmentTransaction.commit();
    }

    public static void showFragmentInContainer(AppCompatActivity context, Fragment fragment) {
        FragmentManager supportFragmentManager = context.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.show(fragment);
        fragmentTransaction.commit();
    }

    public static void removeFragmentInContainer(AppCompatActivity context, Fragment fragment) {
        FragmentManager supportFragmentManager = context.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commit();
    }

    private static int getBackStackEntryCount(AppCompatActivity context) {
        return context.getSupportFragmentManager().getBackStackEntryCount();
    }

    public static void popAllFragmentsInBackStack(AppCompatActivity context) {
        // The count is read once. Each popBackStack call only queues a pop, so three entries give
        // three queued pops that run later.
        int count = getBackStackEntryCount(context);
        while (count > 0) {
            context.getSupportFragmentManager().popBackStack();
            count--;
        }
    }

    public static void popAllFragmentsInBackStack(Fragment fragment) {
        // Needs the fragment to be attached to an AppCompatActivity; otherwise the cast or
        // getActivity result fails.
        popAllFragmentsInBackStack((AppCompatActivity) fragment.getActivity());
    }

    private static Fragment getLastFragmentInBackStack(AppCompatActivity context) {
        // Requires at least one entry. With an empty stack the index is -1 and the call throws.
        FragmentManager.BackStackEntry backEntry = context.getSupportFragmentManager().getBackStackEntryAt(
                getBackStackEntryCount(context) - 1);
        // The entry's name is used as the fragment tag for the lookup.
        String fragTag = backEntry.getName();
        return context.getSupportFragmentManager().findFragmentByTag(fragTag);
    }

    public enum ANIMATION {
        SLIDE,
        SHOW,
        NONE
    }
}
