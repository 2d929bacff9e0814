// Stand-in for the MSA OAID SDK (1.0.10 listener), written from this project's calls; not the vendor's code.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean supported, IdSupplier supplier);
}
