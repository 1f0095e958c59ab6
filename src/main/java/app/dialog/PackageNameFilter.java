/*
 * Predicate that is true when a PackageInfo has exactly the stored package name.
 */
package app.dialog;

import android.content.pm.PackageInfo;

/**
 * Filter with package name
 */
public final class PackageNameFilter extends kotlin.jvm.internal.Lambda<Boolean> implements kotlin.jvm.functions.Function1<PackageInfo, Boolean> {

    public final String packageName;

    public PackageNameFilter(String packageName) {
        super(1);
        this.packageName = packageName;
    }

    @Override
    public Boolean invoke(PackageInfo info) {
        // A null info is compared as a null name, so it matches only when packageName is also
        // null.
        return kotlin.jvm.internal.Intrinsics.areEqual(info != null ? info.packageName : null, packageName);
    }

}
