// Stand-in for the MSA OAID SDK (1.0.13 id supplier), written from this project's calls; not the vendor's code.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
