// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.FragmentContainerHelper): moves a MagicIndicator to a tab
// chosen by the code rather than by a pager swipe.
package net.lucode.hackware.magicindicator;

public class FragmentContainerHelper {

    private final MagicIndicator magicIndicator;

    public FragmentContainerHelper(MagicIndicator magicIndicator) {
        this.magicIndicator = magicIndicator;
    }

    public void handlePageSelected(int selectedIndex) {
        magicIndicator.onPageSelected(selectedIndex);
        magicIndicator.onPageScrolled(selectedIndex, 0f, 0);
    }
}
