/*
 * Converts a bank-list response into `Bank` objects in two passes that keep the response order.
 * The first pass drops entries whose `iin` is the literal text "NULL". The second pass maps each
 * remaining `BankAeps` through `toBank`.
 */
package com.lordafen.aepssdk.data;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class BankKt {
    public static final List<Bank> toBankList(BankAepsResponse response) {
        Intrinsics.checkNotNullParameter(response, "<this>");
        Iterable data = response.getData();
        Collection filtered = new ArrayList();
        Iterator<Object> filterIterator = data.iterator();
        while (filterIterator.hasNext()) {
            Object element = filterIterator.next();
            // Only the exact string "NULL" is skipped. An `iin` that is really null, or is any
            // other placeholder, passes through to `toBank`.
            if (Intrinsics.areEqual(((BankAeps)element).getIin(), "NULL")) continue;
            filtered.add(element);
        }
        Iterable filteredList = filtered;
        // The output list is pre-sized to the filtered count, because `collectionSizeOrDefault`
        // falls back to 10 only for a non-collection iterable.
        Collection banks = new ArrayList(CollectionsKt.collectionSizeOrDefault(filteredList, 10));
        Iterator<Object> mapIterator = filteredList.iterator();
        while (mapIterator.hasNext()) {
            Object item = mapIterator.next();
            banks.add(((BankAeps)item).toBank());
        }
        return (List)banks;
    }
}
