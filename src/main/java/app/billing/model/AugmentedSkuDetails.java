/*
 * Immutable value holding one product's purchasable flag, identifier, type, price, title,
 * description and raw JSON, compared by value. Construction rejects a null sku, and every other
 * string may be null. equals, hashCode and toString all cover the same seven fields, so two
 * instances built from the same values are equal, hash the same and print the same.
 */
package app.billing.model;

import app.util.ValueMapper;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class AugmentedSkuDetails {

  public final boolean canPurchase;
  public final String sku;
  public final String type;
  public final String price;
  public final String title;
  public final String description;
  public final String originalJson;

  public AugmentedSkuDetails(boolean canPurchase, String sku, String type, String price, String title, String description, String originalJson) {
    // A null sku ends construction before any field is set: checkNotNullParameter throws a
    // NullPointerException naming the parameter.
    if (sku == null) {
      Intrinsics.checkNotNullParameter(sku, "sku");
      throw null;
    }
    this.canPurchase = canPurchase;
    this.sku = sku;
    this.type = type;
    this.price = price;
    this.title = title;
    this.description = description;
    this.originalJson = originalJson;
  }

  @Override
  public boolean equals(Object other) {
    // The same reference is equal. Otherwise the other object must be an AugmentedSkuDetails with
    // every field matching, and the strings are compared through Objects.equals, which takes null.
    if (this != other) {
      if (other instanceof AugmentedSkuDetails) {
        AugmentedSkuDetails it = (AugmentedSkuDetails) other;
        if (canPurchase == it.canPurchase
                && Objects.equals(sku, it.sku)
                && Objects.equals(type, it.type)
                && Objects.equals(price, it.price)
                && Objects.equals(title, it.title)
                && Objects.equals(description, it.description)
                && Objects.equals(originalJson, it.originalJson)
        ) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Uses a 31-multiplier hash over the fields in declaration order, with 0 for a null string,
    // over the same fields equals compares. Example: canPurchase true with all six strings null
    // gives 1 × 31^6 = 887503681. With real strings the sum overflows and wraps, which is harmless
    // for hashing.
    int hash = canPurchase ? 1 : 0;
    int result = hash;
    result *= 31;
    result += sku != null ? sku.hashCode() : 0;
    result *= 31;
    result += type != null ? type.hashCode() : 0;
    result *= 31;
    result += price != null ? price.hashCode() : 0;
    result *= 31;
    result += title != null ? title.hashCode() : 0;
    result *= 31;
    result += description != null ? description.hashCode() : 0;
    result *= 31;
    result += originalJson != null ? originalJson.hashCode() : 0;
    return result;
  }

  @Override
  public String toString() {
    // Fields print in declaration order as name=value pairs. The last value and the closing
    // parenthesis go to ValueMapper.appendLast, whose result is returned.
    return ValueMapper.appendLast(ValueMapper.newBuilder("AugmentedSkuDetails(canPurchase=")
            .append(canPurchase)
            .append(", sku=")
            .append(sku)
            .append(", type=")
            .append(type)
            .append(", price=")
            .append(price)
            .append(", title=")
            .append(title)
            .append(", description=")
            .append(description)
            .append(", originalJson="), originalJson, ")");
  }
}
