// Bridge in stubs/: the app names the support library's PagerAdapter by this short name, so this
// class only extends the real one.
package android.support.v4.view;

public abstract class k extends PagerAdapter {
}
