package app.session2

import w6.o000000_2

// Collects the session's data flow into its result reference.
suspend fun collectSessionData(holder: Session) {
    // Suspends the caller until the source's data flow completes or fails.
    holder.source.getData().collect(ResultCollector(holder.results))
}

suspend fun readSessionData(holder: Session): Any? =
    o000000_2.AuX(holder.source.getData())
