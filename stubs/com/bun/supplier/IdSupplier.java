// Stand-in for the MSA device-id SDK's IdSupplier (not served by any registry).
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
