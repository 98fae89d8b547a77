/*
 * Holds one timed lyric line (begin, end, duration, alignment, optional metadata, text and
 * per-word entries) and sends it across processes through a hand-written Parcel layout.
 * writeToParcel and CREATOR must keep the same field order. normalize builds on deepCopy, then
 * normalizes the words and rebuilds the text from them. The init block fills in a missing duration
 * on every construction, including copies and parcel reads.
 */
package io.github.torsania.lyricon.lyric.model

import android.os.Parcel
import android.os.Parcelable
import io.github.torsania.lyricon.lyric.model.extensions.deepCopy
import io.github.torsania.lyricon.lyric.model.extensions.normalize
import io.github.torsania.lyricon.lyric.model.interfaces.DeepCopyable
import io.github.torsania.lyricon.lyric.model.interfaces.ILyricLine
import io.github.torsania.lyricon.lyric.model.interfaces.Normalize
import kotlinx.serialization.Serializable

/**
 * 代表歌词中的单行数据。
 *
 * 歌词行是歌词文件的基本组成单元，它包含了一行歌词文本、起始和结束时间、
 * 以及可能的逐词时间信息等。该类支持序列化、克隆和Parcelable机制。
 *
 * @property text 歌词行的原始文本内容。
 * @property words 如果歌词支持逐字（卡拉OK）显示，此列表包含每个字或词的歌词信息。
 * @property begin 歌词行的开始时间（毫秒）。
 * @property end 歌词行的结束时间（毫秒）。
 * @property duration 歌词行的持续时间（毫秒）。如果初始化时为0，会尝试根据end和begin计算。
 * @property isAlignedRight 歌词是否应该在界面上右对齐显示。
 * @property metadata 附加的元数据，用于存储与该歌词行相关的额外信息。
 */
@Serializable
data class LyricLine(
    override var begin: Long = 0L,
    override var end: Long = 0L,
    override var duration: Long = 0L,
    override var isAlignedRight: Boolean = false,
    override var metadata: LyricMetadata? = null,
    override var text: String? = null,
    override var words: List<LyricWord>? = null
) : ILyricLine,
    Parcelable,
    DeepCopyable<LyricLine>, Normalize<LyricLine> {

    /**
     * 初始化块。
     * 如果 `duration` 为0且 `end` 大于 `begin`，则计算歌词持续时间。
     */
    init {
        // For example, begin=1000, end=3500, duration=0 gives duration 2500; when end <= begin,
        // duration stays 0, and a nonzero duration is kept as given.
        if (duration == 0L && end > begin) {
            this.duration = end - begin
        }
    }

    /**
     * Only the word list goes through deepCopy; copy() passes the metadata reference through as it
     * is.
     */
    override fun deepCopy(): LyricLine {
        return copy(
            words = words?.deepCopy()
        )
    }

    /**
     * 规范化逐词数据；若存在非空的逐词列表，则用各词文本拼接成行文本。
     */
    override fun normalize(): LyricLine {
        return deepCopy().let {
            it.copy(
                words = it.words?.normalize()
            ).run {
                // For example, words with texts "Hel", null, "lo" join to "Hello", since a null
                // word text counts as empty; a null or empty word list keeps the original text.
                copy(text = if (words.isNullOrEmpty()) text else words!!.joinToString("") { word -> word.text ?: "" })
            }
        }
    }

    override fun describeContents(): Int = 0

    /**
     * The 0/1 flag written before metadata and before words tells null apart from present; for
     * words, the flag is followed by the count and then each element, the order createFromParcel
     * reads back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(begin)
        dest.writeLong(end)
        dest.writeLong(duration)
        dest.writeInt(if (isAlignedRight) 1 else 0)
        if (metadata == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            metadata!!.writeToParcel(dest, flags)
        }
        dest.writeString(text)
        if (words == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(words!!.size)
            for (element in words!!) {
                element.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LyricLine> = object : Parcelable.Creator<LyricLine> {
            override fun createFromParcel(`in`: Parcel): LyricLine {
                val begin = `in`.readLong()
                val end = `in`.readLong()
                val duration = `in`.readLong()
                val isAlignedRight = `in`.readInt() != 0
                var metadata: LyricMetadata? = null
                // Metadata is read only when its presence flag is nonzero, matching the write
                // side.
                if (`in`.readInt() != 0) metadata = LyricMetadata.CREATOR.createFromParcel(`in`)
                val text = `in`.readString()
                var words: MutableList<LyricWord?>? = null
                if (`in`.readInt() != 0) {
                    val count = `in`.readInt()
                    words = ArrayList<LyricWord?>(count)
                    for (i in 0..<count) {
                        // Each word is read with LyricWord.CREATOR, so the count read above
                        // decides how many entries are consumed from the parcel.
                        words.add(LyricWord.CREATOR.createFromParcel(`in`))
                    }
                }

                // Building through the constructor reruns init, so a zero duration arriving from
                // the parcel is recomputed from end and begin.
                return LyricLine(
                    begin = begin,
                    end = end,
                    duration = duration,
                    isAlignedRight = isAlignedRight,
                    metadata = metadata,
                    text = text,
                    words = words?.filterNotNull()
                )
            }

            // Returns an empty array of the requested size, as the Parcelable.Creator contract
            // expects.
            override fun newArray(size: Int): Array<LyricLine?> = arrayOfNulls(size)
        }
    }
}
