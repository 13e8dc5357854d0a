/*
 * Packs and unpacks byte arrays with an LZ-style scheme behind a 4-byte header whose byte 0 is 0
 * for compressed data or 1 for a raw copy. compress writes 16-bit little-endian control words,
 * each followed by up to 16 items. An item is either a literal byte (bit 0) or a 2-byte
 * back-reference (bit 1) holding a 12-bit offset and a length of 3 to 16. uncompress reads that
 * layout back and rebuilds at most 4096 bytes.
 */
package com.wellebex.tamcx.communicate;

public class Hs8583Tool {
	private static final int FLAG_COMPRESS = 0;
	private static final int FLAG_COPY = 1;
	private static final int FLAG_BYTES = 4;

	private static final int ITEMMAX = 16;

	/**
	 * Falls back to the raw-copy form once output outgrows the input. Inputs shorter than 6 bytes
	 * always do, since the header plus the first control slot already take 6, so empty input
	 * becomes {1,0,0,0}.
	 */
	static byte[] compress(byte[] src) {
		// The output is given up once it passes the input's length, after at most one more group,
		// so the buffer holds the input's length and room to spare.
		byte[] buff = new byte[src.length + 4096];
		
		/* init: buff */
		int src_len = src.length;
		int p_src_first = 0;
		int p_dst_first = 0;

		int p_src = p_src_first; // source ptr
		int p_dst = p_dst_first; // dest ptr

		int p_src_post = p_src_first + src_len;
		int p_dst_post = p_dst_first + src_len;

		int p_src_max1 = p_src_post - ITEMMAX;
		int p_src_max16 = p_src_post - (ITEMMAX * ITEMMAX);

		int[] hash = new int[4096];
		int control = 0;
		int control_bits = 0;

		// 保存压缩模式 0:压缩，1:拷贝
		buff[p_dst] = FLAG_COMPRESS;
		p_dst += FLAG_BYTES;

		int p_control = p_dst;
		p_dst += 2;

		int p;
		int s;
		int len;
		int index;
		int offset;
		int unroll;

		int literal = 0;

		while (true) {
			if (p_dst > p_dst_post){
				byte[] ret = new byte[src_len+FLAG_BYTES];
				System.arraycopy(src, 0, ret, FLAG_BYTES, src_len);
				ret[0] = FLAG_COPY;
				return ret;
			}

			unroll = ITEMMAX;

			// With 256 or more bytes left, a group of 16 items runs unchecked, since each item
			// reads at most 16 bytes ahead. Nearer the end items go one at a time, and the last 15
			// bytes become literals.
			if (p_src > p_src_max16) {
				unroll =1;
				if (p_src > p_src_max1) {
					if (p_src == p_src_post) {
						break;
					}
					literal = 1;
				}
			}

			if (literal==1) {
				buff[p_dst++] = src[p_src++];
				control >>= 1;
				control_bits+=1;
				unroll--;
			} else {
				do {
					// Hashes the next three bytes to a 12-bit slot holding their latest position;
					// byte comparison confirms a hit, since slots collide or still hold 0.
					index = (40543*((((src[p_src+0]<<4)^src[p_src+1])<<4)^src[p_src+2])>>4)&0xfff;

					p = hash[index];
					s = p_src;
					hash[index] = p_src;

					offset = s - p;
					if (offset > 4095||p<p_src_first||offset == 0||src[p++]!=src[s++]||src[p++]!=src[s++]||src[p++]!=src[s++]) {
						buff[p_dst++] = src[p_src++];
						control >>= 1;
						control_bits+=1;
					} else {
						if(src[p++]==src[s++]&&src[p++]==src[s++]&&src[p++]==src[s++]&&src[p++]==src[s++]&&src[p++]==src[s++]&&src[p++]==src[s++]&&src[p++]==src[s++]
								&&src[p++]==src[s++]&&src[p++]==src[s++]&&src[p++]==src[s++]&&src[p++]==src[s++]&&src[p++]==src[s++]&&src[p++]==src[s++]){
							s++;
						}

						// Each compare advanced s even when it failed, hence the minus one: a
						// 5-byte match stops at the sixth compare, giving s = p_src + 6 and len 5.
						len = s - p_src - 1;

						buff[p_dst++] = (byte) (((offset&0xf00) >>4)+(len -1));
						buff[p_dst++] = (byte)(offset&0xff);

						p_src += len;
						control = (control >> 1) | 0x8000;
						control_bits+=1;
					}
				} while (--unroll > 0);
			}

			if (control_bits == 16) {
				buff[p_control] = (byte) (control&0xff);
				buff[p_control+1] = (byte) (control>>8);
				p_control = p_dst;
				p_dst += 2;
				control_bits = 0;
				control = 0;
			}
		}

		// Shifts a partial group's bits down so its first item sits at bit 0, as uncompress
		// expects.
		control >>= (16 - control_bits);
		buff[p_control] = (byte) (control&0xff);
		buff[p_control+1] = (byte) (control>>8);

		p_control++;
		p_control++;
		if (p_control == p_dst) {
		    /* obsolete flag */
			p_dst-=2;
		}
		
		byte[] ret = new byte[p_dst];
		System.arraycopy(buff, 0, ret, 0, p_dst);
		return ret;
	}

	static byte[] uncompress(byte[] src) {
		byte[] buff = new byte[4096];
		
		/* init */
		int p_src_first = 0;
		int p_dst_first = 0;
		int src_len = src.length;

		int controlbits = 0;
		int control = 0;
		int p_src = p_src_first + FLAG_BYTES;
		int p_dst = p_dst_first;
		int p_src_post = p_src_first + src_len;

		if (src_len < FLAG_BYTES) {
			throw new IllegalArgumentException("compressed data too short: " + src_len);
		}

		if (src[p_src_first] == FLAG_COPY) {
			byte[] ret = new byte[src_len-FLAG_BYTES];
			System.arraycopy(src, FLAG_BYTES, ret, 0, src_len-FLAG_BYTES);
			return ret;
		}

		int offset;
		int len;
		int p;

		while (p_src != p_src_post) {
			if (controlbits == 0) {
				if (p_src + 2 > p_src_post) {
					throw new IllegalArgumentException("compressed data truncated");
				}
				control = src[p_src++] & 0xff;
				control |= src[p_src++] << 8;
				controlbits = 16;
			}

			if ((control & 1)==1) {
				if (p_src + 2 > p_src_post) {
					throw new IllegalArgumentException("compressed data truncated");
				}
				offset = (src[p_src]&0xf0) << 4;
				len = 1 + (src[p_src++]&0x0f);
				offset += src[p_src++]&0xff;
				p = p_dst - offset;

				if (p < 0 || p_dst + len > buff.length) {
					throw new IllegalArgumentException("compressed data malformed");
				}

				// Copies byte by byte so an offset shorter than len repeats recent output.
				while (len-- > 0) {
					buff[p_dst++] = buff[p++];
				}
			} else {
				if (p_dst >= buff.length) {
					throw new IllegalArgumentException("compressed data malformed");
				}
				buff[p_dst++] = src[p_src++];
			}
			control >>= 1;
			controlbits--;
		}
		
		byte[] ret = new byte[p_dst];
		System.arraycopy(buff, 0, ret, 0, p_dst);
		return ret;
	}
}
