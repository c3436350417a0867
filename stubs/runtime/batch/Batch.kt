// Stand-in for the platform's paging: a page of results and the request for one.
package runtime.batch

data class Batch<out T>(val next: Int, val totalCount: Int, val data: List<T>)

data class BatchInfo(val offset: Int, val batchSize: Int)
