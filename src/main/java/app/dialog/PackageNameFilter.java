package app.dialog;

import android.content.pm.PackageInfo;

/**
 * Filter with package name
 */
public final class PackageNameFilter extends m.f.b.c implements m.f.a.a<PackageInfo, Boolean> {

    public final String packageName;

    public PackageNameFilter(String packageName) {
        super(1);
        this.packageName = packageName;
    }

    /**
     * A null info counts as a null package name in the comparison.
     */
    @Override
    public Boolean a(PackageInfo info) {
        return m.f.b.b.a(info != null ? info.packageName : null, packageName);
    }

}
