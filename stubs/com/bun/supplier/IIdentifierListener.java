// Stand-in for the MSA OAID SDK (1.0.13 listener), written from this project's calls; not the vendor's code.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean supported, IdSupplier supplier);
}
